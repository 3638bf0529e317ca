package com.albenia.app.ui.profile

// Function lambda
object ProfileScreenLambda3 : () -> Unit {
    /**
     * Does nothing when invoked; it is a callback with no effect.
     */
    override fun invoke() {
    }
}
