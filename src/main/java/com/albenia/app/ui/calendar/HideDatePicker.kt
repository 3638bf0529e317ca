/*
 * Wraps the view model's hideDatePicker call as a no-argument callback.
 */
package com.albenia.app.ui.calendar

internal fun HideDatePicker(viewModel: CalendarViewModel): () -> Unit = { viewModel.hideDatePicker() }
