/*
 * Wraps the view model's resetStatsFilter call as a no-argument callback.
 */
package com.albenia.app.ui.calendar

internal fun ResetStatsFilter(viewModel: CalendarViewModel): () -> Unit = { viewModel.resetStatsFilter() }
