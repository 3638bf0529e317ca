/*
 * Handler that switches the given view model to the FRIENDS tab.
 */
package com.albenia.app.ui.home

internal class FriendsTabClick(
    private val viewModel: HomeViewModel,
) : (() -> Unit) {
    override fun invoke() {
        viewModel.switchTab(HomeTab.FRIENDS)
    }
}
