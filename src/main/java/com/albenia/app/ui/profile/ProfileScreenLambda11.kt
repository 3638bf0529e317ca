/*
 * A no-argument callback whose body is empty, so invoking it does nothing.
 */
package com.albenia.app.ui.profile

object ProfileScreenLambda11 : () -> Unit {
    override fun invoke() {
    }
}
