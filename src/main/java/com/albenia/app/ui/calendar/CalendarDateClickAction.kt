/*
 * Forwards a calendar date click to the view model, but only when that date has records; other
 * clicks are ignored.
 */
package com.albenia.app.ui.calendar

import java.time.LocalDate

internal class CalendarDateClickAction(
    private val hasRecords: Boolean,
    private val viewModel: CalendarViewModel,
    private val date: LocalDate
) : () -> Unit {
    override fun invoke() {
        if (hasRecords) {
            viewModel.onDateClicked(date)
        }
    }
}
