package com.albenia.app.ui.calendar

/**
 * Builds a callback that closes the date picker via hideDatePicker().
 */
private fun DismissDatePicker(viewModel: CalendarViewModel): () -> Unit = { viewModel.hideDatePicker() }
