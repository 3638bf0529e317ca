/*
 * Shows the statistics end date from the UI state as a small padded label.
 */
package com.albenia.app.ui.calendar

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.TextTertiary
import java.time.format.DateTimeFormatter

@Composable
internal fun StatsEndDateText(uiState: State<CalendarUiState>) {
    // A set date is formatted as year, month and day separated by slashes. When statsEndDate is
    // null, the placeholder 结束日期 is shown and the color falls back from Primary to TextTertiary.
    val s = uiState.value.statsEndDate?.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) ?: "结束日期"
    Text(
        s,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
        color = if (uiState.value.statsEndDate != null) Primary else TextTertiary,
        fontSize = 12.sp
    )
}
