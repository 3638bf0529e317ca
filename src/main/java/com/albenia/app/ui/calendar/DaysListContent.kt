/*
 * Supplies a LazyColumn with one clickable row per day, from 1 to maxDay, and each tap writes that
 * day into the shared selectedDay state that also drives the highlight.
 */
package com.albenia.app.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.albenia.app.ui.theme.ChipSelectedBg
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.TextPrimary

/**
 * 选择日期的LazyColumn内容
 *
 */
class DaysListContent(
    private val maxDay: Int,
    private val selectedDay: MutableIntState
) : (LazyListScope) -> Unit {
    /**
     * Tapping a row only updates selectedDay; nothing here calls the view model.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // Indices run from 0 to maxDay - 1, so adding one gives calendar days: with maxDay 30 the
        // rows show days 1 to 30, and maxDay 0 yields no rows.
        lazyColumn.items(maxDay) { i ->
            val d = i + 1
            // The label appends the Chinese day character, so day 5 reads as 5日.
            val s = "${d}日"
            // Reading selectedDay here makes every row recompose when the selection changes, so
            // only the matching day gets the highlight background and Primary text colour.
            Text(
                text = s, modifier = Modifier
                    .fillMaxWidth()
                    .background(if (d == selectedDay.intValue) ChipSelectedBg else Color.Transparent)
                    .clickable { selectedDay.intValue = d }
                    .padding(8.dp),
                color = if (d == selectedDay.intValue) Primary else TextPrimary,
                fontSize = 13.sp, textAlign = TextAlign.Center
            )
        }
    }
}
