package com.albenia.app.ui.calendar

/**
 * Builds a callback that closes the date picker via showDatePicker(false).
 */
private fun DismissDatePicker(viewModel: CalendarViewModel): () -> Unit = { viewModel.showDatePicker(false) }
