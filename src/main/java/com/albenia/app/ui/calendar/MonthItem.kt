/*
 * Supplies row content for a lazy month list, where each row reads and writes one shared
 * selected-month state.
 */
package com.albenia.app.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
 * The returned lambda turns each index into month idx + 1, so idx 0 shows 1月. Tapping a row writes
 * its month into selectedMonth. The row whose month equals intValue gets ChipSelectedBg and
 * Primary text. Every row reads intValue, so a new selection recomposes the highlight.
 */
@Composable
internal fun MonthItem(selectedMonth: MutableIntState, ): (@Composable LazyItemScope.(Int) -> Unit) = { idx ->
        val m = idx + 1
        val label = "${m}月"
        Text(label,
            modifier = Modifier.fillMaxWidth()
                .background(if (m == selectedMonth.intValue) ChipSelectedBg else Color.Transparent)
                .clickable { selectedMonth.intValue = m }
                .padding(8.dp),
            color = if (m == selectedMonth.intValue) Primary else TextPrimary,
            fontSize = 13.sp, textAlign = TextAlign.Center)
    }
