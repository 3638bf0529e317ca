package com.albenia.app.ui.calendar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.albenia.app.ui.theme.BgCard
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.TextPrimary
import com.albenia.app.ui.theme.TextTertiary
import java.time.LocalDate
import java.time.YearMonth

@Composable
internal fun ChevronLeftIcon() = Text("‹", color = TextPrimary, fontSize = 24.sp)

@Composable
internal fun ChevronRightIcon() = Text("›", color = TextPrimary, fontSize = 24.sp)

@Composable
internal fun TodayLabel() = Text("今", color = Primary, fontSize = 14.sp, fontWeight = FontWeight.Bold)

@Composable
internal fun CalendarFooter() = Spacer(Modifier.height(100.dp))

/** 统计筛选胶囊：正数为最近 N 天，-1 本月，-2 本年，0 全部 */
internal fun CalendarFilterChipClick(days: Int, viewModel: CalendarViewModel) = when {
    days > 0 -> viewModel.filterStats(days)
    days == -1 -> viewModel.filterStatsThisMonth()
    days == -2 -> viewModel.filterStatsThisYear()
    else -> viewModel.resetStatsFilter()
}

internal fun CalendarStartDateClick(viewModel: CalendarViewModel) = viewModel.showDatePicker(true)

internal fun CalendarEndDateClick(viewModel: CalendarViewModel) = viewModel.showDatePicker(false)

/** 当日详情卡片：所选日期与当天记录 */
@Composable
internal fun CalendarDetailSheet(uiState: CalendarUiState, viewModel: CalendarViewModel, onRecordClick: (Long) -> Unit) {
    Surface(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(16.dp), color = BgCard, shadowElevation = 2.dp
    ) {
        Column(Modifier.padding(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                val date = uiState.selectedDate
                Text(if (date == null) "" else "${date.monthValue}月${date.dayOfMonth}日 · ${uiState.selectedDateRecords.size} 条记录",
                    Modifier.weight(1f).padding(start = 8.dp), color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                TextButton(onClick = CalendarHideDetailAction(viewModel)) { Text("关闭", color = TextTertiary) }
            }
            uiState.selectedDateRecords.forEach { record ->
                Column(Modifier.fillMaxWidth().clickable(onClick = CalendarRecordClickAction(onRecordClick, record))) {
                    CalendarRecordRowContent(record)()
                }
            }
        }
    }
}

/** 自定义日期面板：年、月、日三列，从正在编辑的日期或今天开始 */
@Composable
internal fun CalendarDatePickerPanel(uiState: State<CalendarUiState>, viewModel: CalendarViewModel, today: LocalDate) {
    val start = (if (uiState.value.pickerForStart) uiState.value.statsStartDate else uiState.value.statsEndDate) ?: today
    val selectedYear = remember { mutableIntStateOf(start.year) }
    val selectedMonth = remember { mutableIntStateOf(start.monthValue) }
    val selectedDay = remember { mutableIntStateOf(start.dayOfMonth) }
    val maxDay = YearMonth.of(selectedYear.intValue, selectedMonth.intValue).lengthOfMonth()
    if (selectedDay.intValue > maxDay) selectedDay.intValue = maxDay
    Column(Modifier.padding(12.dp)) {
        Text(if (uiState.value.pickerForStart) "选择开始日期" else "选择结束日期", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Row(Modifier.fillMaxWidth().height(180.dp)) {
            LazyColumn(Modifier.weight(1f), content = YearList(today, selectedYear))
            LazyColumn(Modifier.weight(1f), content = MonthsListContent(selectedMonth))
            LazyColumn(Modifier.weight(1f), content = DaysListContent(maxDay, selectedDay))
        }
        Row(Modifier.align(Alignment.End)) {
            TextButton(onClick = { HideDatePicker(viewModel)() }) { Text("取消", color = TextTertiary) }
            TextButton(onClick = CustomDatePickedAction(viewModel, selectedYear, selectedMonth, selectedDay)) { Text("确定", color = Primary) }
        }
    }
}
