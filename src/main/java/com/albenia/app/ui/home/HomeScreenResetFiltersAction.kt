/*
 * Function object that resets the view model's filters, then hides the filter sheet.
 */
package com.albenia.app.ui.home

internal class HomeScreenResetFiltersAction(
    private val viewModel: HomeViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.resetFilters()
        viewModel.hideFilterSheet()
    }
}
