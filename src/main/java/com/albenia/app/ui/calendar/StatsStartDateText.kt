/*
 * Shows the statistics start date from the UI state as a small padded label.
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
internal fun StatsStartDateText(uiState: State<CalendarUiState>) {
    // A set date is formatted as year, month and day separated by slashes. When statsStartDate is
    // null, the placeholder 开始日期 is shown and the color drops from Primary to TextTertiary.
    val s = uiState.value.statsStartDate?.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) ?: "开始日期"
    Text(
        s,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
        color = if (uiState.value.statsStartDate != null) Primary else TextTertiary,
        fontSize = 12.sp
    )
}
