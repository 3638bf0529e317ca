/*
 * Keeps the calendar screen's state in one StateFlow and replaces it through copy-on-update
 * actions. Records stream in from the repository. The day-detail list and the statistics list are
 * filtered from whatever records are held when their action runs, and they stay that way until the
 * next click or filter call. Preset, custom and picker-driven ranges all go through
 * applyStatsFilter, which stores the bounds together with the result.
 */
package com.albenia.app.ui.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.albenia.app.data.ChineseCalendarData
import com.albenia.app.data.RecordRepository
import com.albenia.app.model.FoodRecord
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CalendarViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(CalendarUiState())
    val uiState: StateFlow<CalendarUiState> = _uiState.asStateFlow()

    init {
        // The collection lasts as long as viewModelScope. Each emission replaces only the records
        // field.
        viewModelScope.launch {
            RecordRepository.myRecords.collect { records ->
                _uiState.update { it.copy(records = records) }
            }
        }
    }

    // ── 日历导航 ──────────────────────────────────────────────────────
    fun prevMonth() = _uiState.update { it.copy(currentMonth = it.currentMonth.minusMonths(1)) }
    fun nextMonth() = _uiState.update { it.copy(currentMonth = it.currentMonth.plusMonths(1)) }
    fun goToToday()  = _uiState.update { it.copy(currentMonth = YearMonth.now()) }

    // ── 点击某天，打开 BottomSheet ────────────────────────────────────
    fun onDateClicked(date: LocalDate) {
        // Matches on exact date equality, so clicking a day with no records still opens the sheet
        // with an empty list.
        val dayRecords = _uiState.value.records.filter { it.createdAt == date }
        _uiState.update {
            it.copy(
                selectedDate = date,
                selectedDateRecords = dayRecords,
                showDetailSheet = true
            )
        }
    }

    fun hideDetail() {
        _uiState.update { it.copy(showDetailSheet = false) }
    }

    // ── 统计区间筛选 ──────────────────────────────────────────────────
    fun filterStats(days: Int) {
        val end = LocalDate.now()
        // Both ends are inclusive, so filterStats(7) on the 10th covers the 3rd through the 10th,
        // which is eight calendar days.
        val start = end.minusDays(days.toLong())
        applyStatsFilter(start, end)
    }

    fun filterStatsThisMonth() {
        val end = LocalDate.now()
        val start = end.withDayOfMonth(1)
        applyStatsFilter(start, end)
    }

    fun filterStatsThisYear() {
        val end = LocalDate.now()
        val start = end.withDayOfYear(1)
        applyStatsFilter(start, end)
    }

    fun filterStatsCustom(start: LocalDate, end: LocalDate) {
        applyStatsFilter(start, end)
    }

    fun resetStatsFilter() {
        _uiState.update {
            // Clearing both bounds shows every held record, the same result applyStatsFilter gives
            // when either bound is null.
            it.copy(
                statsStartDate = null,
                statsEndDate = null,
                statsFilteredRecords = it.records
            )
        }
    }

    // ── 自定义日期选择器交互 ─────────────────────────────────────────
    fun showDatePicker(forStart: Boolean) {
        _uiState.update { it.copy(showDatePicker = true, pickerForStart = forStart) }
    }

    fun hideDatePicker() {
        _uiState.update { it.copy(showDatePicker = false) }
    }

    fun onCustomDatePicked(year: Int, month: Int, day: Int) {
        // LocalDate.of throws DateTimeException for an impossible date such as 31 February, before
        // any state changes.
        val date = LocalDate.of(year, month, day)
        _uiState.update { state ->
            if (state.pickerForStart) {
                state.copy(statsStartDate = date, showDatePicker = false)
            } else {
                state.copy(statsEndDate = date, showDatePicker = false)
            }
        }
        val s = _uiState.value
        val start = s.statsStartDate
        // The update above leaves pickerForStart unchanged, so it still tells which bound was just
        // picked, and the other bound comes from earlier state. The filter runs only once both
        // bounds are set, and a start after the end yields an empty list.
        val end   = if (s.pickerForStart) s.statsEndDate else date
        if (start != null && end != null) applyStatsFilter(start, end)
    }

    private fun applyStatsFilter(start: LocalDate?, end: LocalDate?) {
        val all = _uiState.value.records
        val filtered = if (start != null && end != null) {
            // Keeps records with start <= createdAt <= end. With the 1st to the 5th, a record on
            // the 5th is kept and one on the 6th is dropped.
            all.filter { !it.createdAt.isBefore(start) && !it.createdAt.isAfter(end) }
        } else all
        _uiState.update {
            it.copy(
                statsStartDate = start,
                statsEndDate = end,
                statsFilteredRecords = filtered
            )
        }
    }

    // ── 获取某天的记录与农历信息 ──────────────────────────────────────
    fun getRecordsForDate(date: LocalDate): List<FoodRecord> =
        _uiState.value.records.filter { it.createdAt == date }

    fun getCalendarInfo(date: LocalDate): String? = ChineseCalendarData.getInfo(date)
    fun isHoliday(date: LocalDate): Boolean      = ChineseCalendarData.isHoliday(date)
    fun isSolarTerm(date: LocalDate): Boolean    = ChineseCalendarData.isSolarTerm(date)
}
