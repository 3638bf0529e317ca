/*
 * Adapts the view model's hideDetail call into a plain no-argument callback.
 */
package com.albenia.app.ui.calendar

internal class CalendarHideDetailAction(
    private val viewModel: CalendarViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.hideDetail()
    }
}
