package com.albenia.app.ui.profile

import androidx.compose.runtime.MutableState

// Function lambda
class ProfileScreenLambda12_1_8_1_1(private val showEditDialogState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
                    // Dismisses the edit dialog without saving the typed value.
                    showEditDialogState.value = false
    }
}
