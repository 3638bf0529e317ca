package com.albenia.app.ui.calendar

/**
 * Builds a callback that hides the date picker through hideDatePicker.
 */
private fun HideDatePicker(viewModel: CalendarViewModel): () -> Unit = { viewModel.hideDatePicker() }
