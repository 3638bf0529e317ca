/*
 * A no-argument callback; its empty body makes every invocation do nothing.
 */
package com.albenia.app.ui.profile

object ProfileScreenLambda5 : () -> Unit {
    override fun invoke() {
    }
}
