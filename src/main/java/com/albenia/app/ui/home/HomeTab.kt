/*
 * Lists the three home screen tabs; HomeUiState starts on MY_RECORDS.
 */
package com.albenia.app.ui.home

enum class HomeTab {
    MY_RECORDS,
    FRIENDS,
    RECOMMENDED
}
