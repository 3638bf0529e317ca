package com.albenia.app.ui.profile

import androidx.compose.runtime.MutableState

// Function lambda
class ProfileScreenLambda12_1_4_1_2_1(private val isOnState: MutableState<Boolean>) : (Boolean) -> Unit {
    /**
     * Copies the switch's new on or off value into the held state.
     */
    override fun invoke(it: Boolean) { isOnState.value = it }
}
