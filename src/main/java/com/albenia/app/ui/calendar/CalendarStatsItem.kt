/*
 * Builds the statistics block of a calendar list item from the current CalendarUiState. It picks
 * which records feed the statistics, then shows preset range chips, two custom date fields with a
 * clear button, and an optional date picker panel. Every click is passed to a helper that receives
 * the view model, so this composable only reads state. Because everything reads uiState.value, the
 * block recomposes whenever the state changes.
 */
package com.albenia.app.ui.calendar

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.albenia.app.ui.theme.BgCard
import com.albenia.app.ui.theme.BorderColor
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.TextSecondary
import com.albenia.app.ui.theme.TextTertiary

import java.time.LocalDate

@Composable
fun LazyItemScope.CalendarStatsItem(
    uiState: State<CalendarUiState>,
    today: LocalDate,
    viewModel: CalendarViewModel
) {
    // 统计区：用于统计的记录——无自定义日期范围时用全部记录，否则用筛选结果
    val statsRecords = if (uiState.value.statsStartDate == null && uiState.value.statsEndDate == null) {
        uiState.value.records
    } else {
        uiState.value.statsFilteredRecords
    }

    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text("📊 美食数据报告", fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 10.dp))

        // Filter chips row
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            modifier = Modifier.fillMaxWidth()
        ) {
            // Each chip pairs a label with a code: a positive number is a day count, -1 is this
            // month, -2 is this year and 0 is all records. The same code is sent to
            // CalendarFilterChipClick.
            listOf("7天" to 7, "30天" to 30, "本月" to -1, "本年" to -2, "全部" to 0).forEach { (label, days) ->
                val selected = when {
                    // The month and year chips compare only the start date. A custom range that
                    // begins on the first of the month lights the month chip whatever its end date
                    // is.
                    days == -1 -> uiState.value.statsStartDate == today.withDayOfMonth(1)
                    days == -2 -> uiState.value.statsStartDate == today.withDayOfYear(1)
                    // The all chip counts as selected whenever no start date is set, even if an
                    // end date is set.
                    days == 0 -> uiState.value.statsStartDate == null
                    else -> uiState.value.statsStartDate == today.minusDays(days.toLong()) && uiState.value.statsEndDate == today
                }
                // For a positive code such as 7, the chip is selected only when the start date is
                // exactly seven days before today and the end date is today.
                FilterChip(
                    selected = selected,
                    onClick = { CalendarFilterChipClick(days, viewModel) },
                    label = { Text(label) }
                )
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        // 自定义日期拾取
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("自定义：", color = TextSecondary, fontSize = 12.sp)
            Surface(
                modifier = Modifier.clickable { CalendarStartDateClick(viewModel) },
                shape = RoundedCornerShape(8.dp),
                color = Color(0xFFFAFAFA),
                border = BorderStroke(1.dp, if (uiState.value.statsStartDate != null) Primary else BorderColor)
            ) {
                StatsStartDateText(uiState)
            }
            Text("—", color = TextTertiary, fontSize = 12.sp)
            Surface(
                modifier = Modifier.clickable { CalendarEndDateClick(viewModel) },
                shape = RoundedCornerShape(8.dp),
                color = Color(0xFFFAFAFA),
                border = BorderStroke(1.dp, if (uiState.value.statsEndDate != null) Primary else BorderColor)
            ) {
                StatsEndDateText(uiState)
            }
            // The weighted spacer takes up the leftover width, which pushes the clear button to
            // the right edge.
            Spacer(modifier = Modifier.weight(1f))
            // The clear button appears only when a start date exists. A range with only an end
            // date shows no button here.
            if (uiState.value.statsStartDate != null) {
                // ResetStatsFilter(viewModel) returns a value that is called at once, so the reset
                // runs inside the click handler.
                TextButton(onClick = { ResetStatsFilter(viewModel)() }) {
                    Text("清除", fontSize = 12.sp, color = TextTertiary)
                }
            }
        }

        // Date picker panel
        if (uiState.value.showDatePicker) {
            Spacer(modifier = Modifier.height(6.dp))
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = BgCard,
                shadowElevation = 4.dp
            ) {
                CalendarDatePickerPanel(uiState, viewModel, today)
            }
        }
    }

    // StatisticsSection sits outside the padded Column and gets the records chosen at the top of
    // this function.
    StatisticsSection(statsRecords)
}
