/*
 * Draws one calendar month as a fixed grid of 6 rows by 7 columns, leaving the first startOffset
 * cells and any cells after the last day blank. Each day cell asks the CalendarViewModel for that
 * date's records, calendar label and holiday flag. It then styles the day number for today or a
 * weekend and shows an indicator built from the day's last record. The month comes from
 * uiState.value.currentMonth, which is read during composition, so a state change redraws the
 * grid. Taps are handed to CalendarDateClickAction along with the date and whether it has records.
 */
package com.albenia.app.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.RatingCrown
import com.albenia.app.ui.theme.RatingFire
import com.albenia.app.ui.theme.TextPrimary
import java.time.DayOfWeek
import java.time.LocalDate

/**
 * startOffset is the count of blank cells before day 1, and daysInMonth is the count of numbered
 * cells. Because the grid has only 42 cells, days past 42 - startOffset get no cell.
 */
class CalendarMonthItem(
    private val startOffset: Int, private val daysInMonth: Int,
    private val viewModel: CalendarViewModel, private val today: LocalDate,
    private val uiState: State<CalendarUiState>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(modifier = Modifier.padding(horizontal = 8.dp)) {
            // dayNum counts the days already drawn; the row count stays at 6 so that each month
            // takes the same height.
            var dayNum = 0; val rows = 6
            for (row in 0 until rows) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    for (col in 0 until 7) {
                        // Linear position from 0 to 41; with startOffset 3, cells 0 to 2 stay
                        // blank and cell 3 becomes day 1.
                        val cellIndex = row * 7 + col
                        if (cellIndex < startOffset || dayNum >= daysInMonth) {
                            // The empty Box still takes weight 1 and a square ratio, so the
                            // columns stay aligned with the drawn days.
                            Box(modifier = Modifier.weight(1f).aspectRatio(1f)); continue
                        }
                        // Incremented before atDay, so the first drawn cell asks for day 1, not
                        // day 0.
                        dayNum++
                        val date = uiState.value.currentMonth.atDay(dayNum)
                        // Each drawn day makes three view model calls per composition, this one
                        // and the two below.
                        val dayRecords = viewModel.getRecordsForDate(date)
                        val hasRecords = dayRecords.isNotEmpty()
                        val isToday = date == today
                        val calInfo = viewModel.getCalendarInfo(date)
                        val isHoliday = viewModel.isHoliday(date)
                        val isWeekend = date.dayOfWeek == DayOfWeek.SATURDAY || date.dayOfWeek == DayOfWeek.SUNDAY

                        // Clipping comes before the today background and clickable, so both follow
                        // the rounded 8 dp corners; the padding after clickable insets only the
                        // content.
                        Box(
                            modifier = Modifier
                                .weight(1f).aspectRatio(1f)
                                .clip(RoundedCornerShape(8.dp))
                                .then(if (isToday) Modifier.background(Primary.copy(alpha = 0.1f)) else Modifier)
                                .clickable(onClick = CalendarDateClickAction(hasRecords, viewModel, date))
                                .padding(2.dp),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                // Today's colour wins over the weekend colour because when takes
                                // its first matching branch.
                                Text(text = "$dayNum",
                                    color = when { isToday -> Primary; isWeekend -> RatingFire; else -> TextPrimary },
                                    fontSize = 13.sp, fontWeight = if (isToday) FontWeight.Bold else FontWeight.Normal)

                                // The secondary label appears only when getCalendarInfo returns
                                // text; holidays use RatingFire, other labels RatingCrown.
                                if (calInfo != null) {
                                    Text(text = calInfo,
                                        color = if (isHoliday) RatingFire else RatingCrown,
                                        fontSize = 7.sp, maxLines = 1,
                                        modifier = Modifier.padding(top = 1.dp))
                                }

                                if (hasRecords) {
                                    // The indicator uses the last element of the list from
                                    // getRecordsForDate; a photo takes precedence, then the
                                    // category's first two characters, then the default emoji.
                                    val lastRecord = dayRecords.last()
                                    // Photo thumbnail
                                    if (lastRecord.photos.isNotEmpty()) {
                                        val photoUrl = lastRecord.photos.first()
                                        // Only the first photo is loaded and cropped into a 28 dp
                                        // circle; the null contentDescription leaves it without a
                                        // spoken label.
                                        AsyncImage(
                                            model = photoUrl,
                                            contentDescription = null,
                                            modifier = Modifier.size(28.dp)
                                                .clip(CircleShape),
                                            contentScale = ContentScale.Crop
                                        )
                                    } else if (lastRecord.category.isNotBlank()) {
                                        // First two characters of the category
                                        Text(text = lastRecord.category.take(2), fontSize = 16.sp)
                                    } else {
                                        // Default food emoji
                                        Text(text = "🍜", fontSize = 14.sp)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
