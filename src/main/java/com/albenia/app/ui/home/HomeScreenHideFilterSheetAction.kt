/*
 * Wraps the view model's hideFilterSheet call as a no-argument function object.
 */
package com.albenia.app.ui.home

internal class HomeScreenHideFilterSheetAction(
    private val viewModel: HomeViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.hideFilterSheet()
    }
}
