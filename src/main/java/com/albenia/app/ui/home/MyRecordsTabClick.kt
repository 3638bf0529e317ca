/*
 * Handler that switches the given view model to the MY_RECORDS tab.
 */
package com.albenia.app.ui.home

internal class MyRecordsTabClick(
    private val viewModel: HomeViewModel,
) : (() -> Unit) {
    override fun invoke() {
        viewModel.switchTab(HomeTab.MY_RECORDS)
    }
}
