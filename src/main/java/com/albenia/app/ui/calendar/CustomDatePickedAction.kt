/*
 * Adapts the three picker states into a no-argument callback that, when invoked, forwards the
 * current year, month and day values to the view model.
 */
package com.albenia.app.ui.calendar

import androidx.compose.runtime.MutableIntState

internal class CustomDatePickedAction(
    private val viewModel: CalendarViewModel,
    private val selectedYear: MutableIntState,
    private val selectedMonth: MutableIntState,
    private val selectedDay: MutableIntState
) : () -> Unit {
    override fun invoke() =
        viewModel.onCustomDatePicked(
            selectedYear.intValue,
            selectedMonth.intValue,
            selectedDay.intValue
        )
}
