/*
 * Fills a LazyColumn with twelve month rows, handing each MonthItem the shared selectedMonth state
 * and its zero-based index from 0 to 11.
 */
package com.albenia.app.ui.calendar

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableIntState

/**
 * 选择月份的LazyColumn内容
 *
 */
class MonthsListContent(private val selectedMonth: MutableIntState) :
    (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(12) { i -> MonthItem(selectedMonth)(this, i) }
    }
}
