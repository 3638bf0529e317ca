/*
 * A no-argument callback that does nothing when it is invoked.
 */
package com.albenia.app.ui.profile

object ProfileScreenLambda12_1_1_1_1_1 : () -> Unit {
    override fun invoke() {
    }
}
