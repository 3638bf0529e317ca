/*
 * Exercises the calendar tab. The UI test seeds three records, for today, another day this month
 * and one year ago. It then checks the month grid, the day card, month navigation and the spending
 * total under each range. The view model test checks custom date ranges directly, and the last
 * test checks the ChineseCalendarData labels.
 */
package com.albenia.app.ui.calendar

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.albenia.app.MainActivity
import com.albenia.app.ResetRule
import com.albenia.app.data.ChineseCalendarData
import com.albenia.app.data.RecordRepository
import com.albenia.app.model.DishItem
import com.albenia.app.sampleRecord
import com.albenia.app.click
import com.albenia.app.gone
import com.albenia.app.shown
import com.albenia.app.waitFor
import java.time.LocalDate
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Builds a record with a single dish, so its total equals the given price.
 */
private fun record(id: Long, shop: String, date: LocalDate, price: Double) =
    sampleRecord(id, shop) { copy(createdAt = date, dishes = listOf(DishItem("菜", price))) }

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h2400dp")
class CalendarScreenTest {
    @get:Rule(order = 0) val reset = ResetRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()


    @Test fun monthGridDayCardNavigationAndReport() {
        val today = LocalDate.now()
        // Picks another day of the current month: the 1st, or the 2nd when today is the 1st.
        val other = if (today.dayOfMonth > 1) today.withDayOfMonth(1) else today.plusDays(1)
        RecordRepository.addRecord(record(1, "火锅店", today, 100.0))
        RecordRepository.addRecord(record(2, "面馆", other, 20.0))
        // The year-old record counts only under 全部, where the total is 100 + 20 + 3 = ¥123.
        RecordRepository.addRecord(record(3, "去年的店", today.minusYears(1), 3.0))
        rule.waitFor { RecordRepository.myRecords.value.size == 3 }
        rule.click("日历")
        val month = YearMonth.now()
        fun title(m: YearMonth) = "${m.year}年 ${m.monthValue}月"
        rule.shown(title(month))

        rule.click("${today.dayOfMonth}")
        rule.shown("火锅店"); rule.gone("面馆")
        rule.click("关闭")
        rule.gone("火锅店")
        // Takes the first day in 1..28 that has no record, which is at most 3 and exists in every
        // month; tapping it opens no card.
        rule.click("${(1..28).first { it != today.dayOfMonth && it != other.dayOfMonth }}")
        rule.gone("关闭")

        rule.click("‹"); rule.shown(title(month.minusMonths(1)))
        rule.click("今"); rule.click("›"); rule.shown(title(month.plusMonths(1)))
        rule.click("今"); rule.shown(title(month))

        rule.shown("¥123")
        rule.click("7天")
        // 7天 counts the other record only if it lies between today minus 7 days and today. On the
        // 5th, the 1st is 4 days back, giving ¥120; on the 20th the total is ¥100.
        rule.shown("¥${100 + if (!other.isAfter(today) && !other.isBefore(today.minusDays(7))) 20 else 0}")
        rule.click("本月")
        // 本月 leaves the other record out only when today is the 1st and the other day is the 2nd.
        rule.shown("¥${100 + if (!other.isAfter(today)) 20 else 0}")
        rule.click("全部")
        rule.shown("¥123")

        // Confirming both pickers without changes gives a range that the test expects to hold only
        // today's ¥100 record; 清除 brings back all records.
        rule.click("开始日期"); rule.click("确定")
        rule.click("结束日期"); rule.click("确定")
        rule.shown("¥100")
        rule.click("清除")
        rule.shown("¥123")
    }
}

@RunWith(AndroidJUnit4::class)
class CalendarViewModelTest {
    @get:Rule val reset = ResetRule()

    private fun CalendarViewModel.shops(): List<String> = uiState.value.statsFilteredRecords.map { it.shopName }.sorted()

    @Test fun rangeFiltersAndCustomDates() {
        RecordRepository.addRecord(record(1, "三月一日", LocalDate.of(2026, 3, 1), 10.0))
        RecordRepository.addRecord(record(2, "三月五日", LocalDate.of(2026, 3, 5), 10.0))
        RecordRepository.addRecord(record(3, "三月九日", LocalDate.of(2026, 3, 9), 10.0))
        val vm = CalendarViewModel()
        // Lets the view model receive the records added above before any filter runs.
        shadowOf(Looper.getMainLooper()).idle()
        // Both ends of the range are inclusive, and a start after the end yields nothing rather
        // than a swapped range.
        vm.filterStatsCustom(LocalDate.of(2026, 3, 1), LocalDate.of(2026, 3, 5))
        assertEquals(listOf("三月一日", "三月五日"), vm.shops())
        vm.filterStatsCustom(LocalDate.of(2026, 3, 6), LocalDate.of(2026, 3, 5))
        assertEquals(emptyList<String>(), vm.shops())

        vm.resetStatsFilter()
        // With only a start date picked, no filter applies yet, so all three records remain.
        // Picking the end date then keeps the 5th and the 9th, and the sort by code point puts 九
        // before 五.
        vm.showDatePicker(true)
        vm.onCustomDatePicked(2026, 3, 5)
        assertFalse(vm.uiState.value.showDatePicker)
        assertEquals(LocalDate.of(2026, 3, 5), vm.uiState.value.statsStartDate)
        assertEquals(3, vm.shops().size)
        vm.showDatePicker(false)
        vm.onCustomDatePicked(2026, 3, 9)
        assertEquals(listOf("三月九日", "三月五日"), vm.shops())
    }

    @Test fun solarTermsComeBeforeFestivals() {
        assertEquals("清明", ChineseCalendarData.getInfo(LocalDate.of(2026, 4, 4)))
        assertEquals("国庆节", ChineseCalendarData.getInfo(LocalDate.of(2026, 10, 1)))
        assertEquals(null, ChineseCalendarData.getInfo(LocalDate.of(2026, 4, 3)))
    }
}
