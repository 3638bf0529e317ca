package com.albenia.app.ui.profile

// Function lambda
class ProfileScreenLambda12_1_1_1_3_1_1(private val onTrigger: () -> Unit) : () -> Unit {
    /**
     * Forwards to the captured callback, adding no behaviour of its own.
     */
    override fun invoke() {
        onTrigger()
    }
}
