/*
 * Stores each toggled switch value into the shared on/off state.
 */
package com.albenia.app.ui.profile

import androidx.compose.runtime.MutableState

class SwitchChange(private val isOnState: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) { isOnState.value = it }
}
