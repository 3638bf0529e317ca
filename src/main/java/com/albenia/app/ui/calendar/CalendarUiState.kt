/*
 * Immutable snapshot of the calendar screen: the month shown, all records, the tapped day with its
 * records and sheet flag, the statistics range with its filtered records, and the date picker's
 * visibility and target bound.
 */
package com.albenia.app.ui.calendar

import com.albenia.app.model.FoodRecord
import java.time.LocalDate
import java.time.YearMonth

data class CalendarUiState(
    val currentMonth: YearMonth = YearMonth.now(),
    val records: List<FoodRecord> = emptyList(),
    val selectedDate: LocalDate? = null,
    val selectedDateRecords: List<FoodRecord> = emptyList(),
    val showDetailSheet: Boolean = false,
    val statsStartDate: LocalDate? = null,
    val statsEndDate: LocalDate? = null,
    val statsFilteredRecords: List<FoodRecord> = emptyList(),
    val showDatePicker: Boolean = false,  // 控制自定义日期选择器弹窗
    val pickerForStart: Boolean = true   // 当前正在选择 起始(true) 还是 结束(false) 日期
)
