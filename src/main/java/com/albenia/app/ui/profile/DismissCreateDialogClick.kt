/*
 * Hides the create dialog by setting the shared flag false; the typed title and description stay.
 */
package com.albenia.app.ui.profile

import androidx.compose.runtime.MutableState

// Closes the create-collection dialog.
internal class DismissCreateDialogClick(
    private val showCreateDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showCreateDialog.value = false
    }
}
