/*
 * Saves the edit dialog's text to the profile through UserRepository.updateProfile, then closes
 * the dialog.
 */
package com.albenia.app.ui.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.albenia.app.data.UserRepository
import com.albenia.app.model.AppUser

class SaveEditClick(private val editValueState: MutableState<String>, private val editFieldState: MutableState<String>, private val currentUserState: State<AppUser>, private val showEditDialogState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
                        // Blank input skips the save, but the dialog is still closed below.
                        if (editValueState.value.isNotBlank()) {
                            // Any field name other than nickname updates the bio and keeps the
                            // current nickname; for example, field bio with value hi saves the
                            // current nickname and hi.
                            if (editFieldState.value == "nickname") {
                                UserRepository.updateProfile(editValueState.value, currentUserState.value.bio)
                            } else {
                                UserRepository.updateProfile(currentUserState.value.nickname, editValueState.value)
                            }
                        }
                        showEditDialogState.value = false
    }
}
