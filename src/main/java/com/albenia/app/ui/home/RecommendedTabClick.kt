/*
 * Handler that switches the given view model to the RECOMMENDED tab.
 */
package com.albenia.app.ui.home

internal class RecommendedTabClick(
    private val viewModel: HomeViewModel,
) : (() -> Unit) {
    override fun invoke() {
        viewModel.switchTab(HomeTab.RECOMMENDED)
    }
}
