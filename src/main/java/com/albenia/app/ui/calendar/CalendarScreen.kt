/*
 * Renders the calendar page and its statistics report from the state that CalendarViewModel
 * exposes as a flow. CalendarScreen builds a month header whose buttons call the view model to
 * move between months or return to today. Below a Monday-first weekday row, it puts the month
 * grid, an optional detail sheet, the stats item and a footer into one LazyColumn, so they all
 * scroll together. StatisticsSection derives counts and percentages from a record list and draws
 * stat tiles, a rating ring with a legend, and a top-five tag bar chart; StatCard draws each tile.
 */
package com.albenia.app.ui.calendar

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.albenia.app.model.FoodRecord
import com.albenia.app.model.Rating
import com.albenia.app.ui.theme.BgCard
import com.albenia.app.ui.theme.BgPrimary
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.PrimaryLight
import com.albenia.app.ui.theme.RatingCrown
import com.albenia.app.ui.theme.RatingFire
import com.albenia.app.ui.theme.RatingNpc
import com.albenia.app.ui.theme.RatingSkull
import com.albenia.app.ui.theme.RatingSmile
import com.albenia.app.ui.theme.Success
import com.albenia.app.ui.theme.TextPrimary
import com.albenia.app.ui.theme.TextSecondary
import com.albenia.app.ui.theme.TextTertiary
import java.time.LocalDate

// ═══════════════════════════════════════════════════════════
// 日历页 — 美食探店日记
// ═══════════════════════════════════════════════════════════

@Composable
fun CalendarScreen(
    onRecordClick: (Long) -> Unit,
    viewModel: CalendarViewModel = viewModel(),
) {
    // The State holder is kept as well as the delegated value, so CalendarMonthItem and
    // CalendarStatsItem receive the State itself rather than a snapshot, while this function reads
    // fields through uiState.
    val uiStateHolder = viewModel.uiState.collectAsState()
    val uiState by uiStateHolder
    // LocalDate.now() reads the system clock in the default time zone and is evaluated again on
    // every recomposition.
    val today = LocalDate.now()

    Column(modifier = Modifier.fillMaxSize().background(BgPrimary)) {
        // ── 月份导航 ──
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { viewModel.prevMonth() }) { ChevronLeftIcon() }
            // The title is built from currentMonth, so it changes only after prevMonth, nextMonth
            // or goToToday updates the state.
            Text("${uiState.currentMonth.year}年 ${uiState.currentMonth.monthValue}月",
                color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // 今 + 位移箭头
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                TextButton(onClick = { viewModel.goToToday() }) { TodayLabel() }
                IconButton(onClick = { viewModel.nextMonth() }) { ChevronRightIcon() }
            }
        }

        // ── 星期标题行 ──
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
            // The header starts on Monday to match startOffset below; the last two labels
            // (Saturday and Sunday) are coloured RatingFire.
            listOf("一","二","三","四","五","六","日").forEach { d ->
                Text(d, modifier = Modifier.weight(1f),
                    color = if (d in listOf("六","日")) RatingFire else TextSecondary,
                    fontSize = 13.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
            }
        }

        Spacer(Modifier.height(4.dp))

        // ── 日期网格 ──
        val firstDay = uiState.currentMonth.atDay(1)
        // DayOfWeek.value runs from 1 for Monday to 7 for Sunday, so subtracting 1 gives 0 to 6
        // leading blanks; for example, a month starting on Wednesday (3) gets an offset of 2.
        val startOffset = (firstDay.dayOfWeek.value - 1) % 7
        // lengthOfMonth gives 28 to 31 and accounts for leap years, for example 29 for February
        // 2024.
        val daysInMonth = uiState.currentMonth.lengthOfMonth()
        // 日期网格、当日详情与记录列表放在同一个 LazyColumn 中
        LazyColumn(Modifier.fillMaxSize()) {
            // CalendarMonthItem returns a value that is invoked with the item's LazyItemScope as
            // its receiver, rather than being composed directly.
            item { CalendarMonthItem(startOffset, daysInMonth, viewModel, today, uiStateHolder)(this) }
            // The detail item exists only while showDetailSheet is true, and sits between the grid
            // and the stats item when present.
            if (uiState.showDetailSheet) {
                item { CalendarDetailSheet(uiState, viewModel, onRecordClick) }
            }
            item { CalendarStatsItem(uiStateHolder, today, viewModel) }
            item { CalendarFooter() }
        }
    }
}


// ═══════════════════════════════════════════════════════════
// ③ 统计数据 — 美食数据报告卡片
// 圆环评分分布 + 2x2 统计卡片 + 最爱品类排行
// ═══════════════════════════════════════════════════════════

@Composable
internal fun StatisticsSection(records: List<FoodRecord>) {
    // An empty list returns before any layout is emitted, which also keeps the percentage
    // divisions below from dividing by zero.
    val total = records.size; if (total == 0) return
    // If totalAmount is fractional, toInt truncates the sum toward zero, so 12.5 + 7.8 is shown as
    // ¥20.
    val totalCost = records.sumOf { it.totalAmount }.toInt()
    val fireCount = records.count { it.rating == Rating.FIRE }
    val skullCount = records.count { it.rating == Rating.SKULL }
    // Integer division truncates, so 1 FIRE record out of 3 shows 33%, and the two rates need not
    // add up to any fixed total.
    val fireRate = fireCount * 100 / total
    val skullRate = skullCount * 100 / total

    Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text("📊 美食数据报告", color = Color.Unspecified, fontSize = 17.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 10.dp))

        // ── 2x2 统计卡片 ──
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            StatCard("${total}", "探店总次数", modifier = Modifier.weight(1f))
            StatCard("¥${totalCost}", "总消费金额", modifier = Modifier.weight(1f))
        }
        Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            StatCard("${fireRate}%", "夯爆率", RatingFire, Modifier.weight(1f))
            StatCard("${skullRate}%", "踩雷率", Success, Modifier.weight(1f))
        }

        Spacer(Modifier.height(12.dp))

        // ── 圆环评分分布 ──
        val ratingCounts = Rating.entries.associateWith { r -> records.count { it.rating == r } }
        // The colours are matched to ratings by position, both in the ring and in the legend
        // index, so this list's order and length must line up with Rating.entries.
        val ratingColors = listOf(RatingFire, RatingCrown, RatingSmile, RatingNpc, RatingSkull)
        // Clamping the divisor to at least 1f keeps the arc proportions finite even if no record
        // matches any rating.
        val totalCount = maxOf(ratingCounts.values.sum().toFloat(), 1f)
        Surface(shape = RoundedCornerShape(16.dp), color = BgCard, shadowElevation = 2.dp) {
            Column(Modifier.padding(16.dp)) {
                Text("📊 评分分布", color = Color.Unspecified, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                // Canvas 圆环
                Box(Modifier.size(130.dp).align(Alignment.CenterHorizontally), contentAlignment = Alignment.Center) {
                    Canvas(Modifier.fillMaxSize()) {
                        // RatingArcsDraw returns a drawing block that is invoked with this
                        // DrawScope as its receiver; it receives the counts, divisor and colours
                        // computed above.
                        RatingArcsDraw(ratingCounts, totalCount, ratingColors)(this)
                    }
                    Text("$total", color = TextPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                }
                // 图例
                Row(Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    Rating.entries.forEachIndexed { i, r ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Canvas(Modifier.size(8.dp)) { RatingDotDraw(ratingColors, i)(this) }
                            // The legend shows each rating's emoji followed by its count; the ?: 0
                            // fallback covers a missing key.
                            Text("${r.emoji}${ratingCounts[r] ?: 0}", color = TextSecondary, fontSize = 10.sp)
                        }
                    }
                }
            }
        }

        // ── 最爱品类 Top5 ──
        val tagCounts = records.flatMap { it.tags }.groupBy { it }.mapValues { it.value.size }
            .entries.sortedByDescending { it.value }.take(5)
        // The whole card is skipped when no record has tags. Because groupBy keeps first-seen
        // order and sortedByDescending is stable, tied tags stay in the order they first appeared.
        if (tagCounts.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))
            Surface(shape = RoundedCornerShape(16.dp), color = BgCard, shadowElevation = 2.dp) {
                Column(Modifier.padding(16.dp)) {
                    Text("🍽️ 最爱品类", color = Color.Unspecified, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    // The list is sorted in descending order, so the first count is the largest;
                    // each bar's fraction count / max is therefore in (0, 1], and with counts 4
                    // and 2 the bars fill 100% and 50%.
                    val max = tagCounts.first().value.toFloat()
                    tagCounts.forEach { (tag, count) ->
                        Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(tag, modifier = Modifier.width(70.dp), color = Color.Unspecified, fontSize = 13.sp)
                            Text("${count}次", modifier = Modifier.width(36.dp), color = TextSecondary, fontSize = 12.sp)
                            // The outer grey box is the full-width track; the inner box fills only
                            // the fraction of its width given by count / max, with a gradient.
                            Box(Modifier.weight(1f).height(6.dp).background(Color(0xFFF2F2F7), RoundedCornerShape(3.dp))) {
                                Box(Modifier.fillMaxHeight().fillMaxWidth(count / max).background(Brush.horizontalGradient(listOf(Primary, PrimaryLight)), RoundedCornerShape(3.dp)))
                            }
                        }
                    }
                }
            }
        }
    }
}


// ── 统计卡片 ──
@Composable
private fun StatCard(value: String, label: String, valueColor: Color = Primary, modifier: Modifier = Modifier) {
    // The caller's modifier goes onto the Surface, so the weight(1f) given at each call site
    // splits a row evenly between two tiles; the value text uses valueColor, which defaults to
    // Primary.
    Surface(modifier = modifier, shape = RoundedCornerShape(12.dp), color = BgCard, shadowElevation = 1.dp) {
        Column(Modifier.padding(14.dp)) {
            Text(value, color = valueColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(label, color = TextTertiary, fontSize = 11.sp, modifier = Modifier.padding(top = 2.dp))
        }
    }
}
