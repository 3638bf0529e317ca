package com.albenia.app.ui.profile

import androidx.compose.runtime.MutableState

// Stores the edited title of the new collection.
internal class NewTitleChange(
    private val newTitle: MutableState<String>
) : (String) -> Unit {
    /**
     * Any text is stored as typed, and blank titles are rejected only on create.
     */
    override fun invoke(value: String) {
        newTitle.value = value
    }
}
