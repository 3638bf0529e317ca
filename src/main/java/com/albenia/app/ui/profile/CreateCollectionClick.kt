package com.albenia.app.ui.profile

import androidx.compose.runtime.MutableState

import com.albenia.app.data.CollectionRepository

// Creates a collection from the dialog input, then clears the input and closes the dialog.
internal class CreateCollectionClick(
    private val newTitle: MutableState<String>,
    private val newDesc: MutableState<String>,
    private val showCreateDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // A blank or whitespace-only title does nothing, so the dialog stays open with its input
        // kept.
        if (newTitle.value.isNotBlank()) {
            CollectionRepository.createCollection(newTitle.value, newDesc.value)
            // The input is cleared only after creation, so the next dialog starts empty.
            newTitle.value = ""
            newDesc.value = ""
            showCreateDialog.value = false
        }
    }
}
