package com.albenia.app.ui.calendar

/**
 * Builds a callback that clears the stats date filter on the view model.
 */
private fun ResetStatsFilter(viewModel: CalendarViewModel): () -> Unit = { viewModel.resetStatsFilter() }
