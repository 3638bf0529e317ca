/*
 * Wraps another no-argument callback and just calls it when invoked.
 */
package com.albenia.app.ui.profile

class ForwardClick(private val onTrigger: () -> Unit) : () -> Unit {
    override fun invoke() {
        onTrigger()
    }
}
