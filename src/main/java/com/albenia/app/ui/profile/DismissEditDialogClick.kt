/*
 * Closes the edit dialog by setting its shared visibility state to false.
 */
package com.albenia.app.ui.profile

import androidx.compose.runtime.MutableState

class DismissEditDialogClick(private val showEditDialogState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
                    showEditDialogState.value = false
    }
}
