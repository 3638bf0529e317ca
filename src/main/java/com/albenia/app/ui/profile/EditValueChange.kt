/*
 * Copies each new text value into the shared edit state, replacing the previous one.
 */
package com.albenia.app.ui.profile

import androidx.compose.runtime.MutableState

class EditValueChange(private val editValueState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { editValueState.value = it }
}
