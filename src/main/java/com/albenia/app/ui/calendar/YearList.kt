/*
 * Builds the content of a lazy year list, newest year first, where tapping a row stores that year
 * in shared state that also drives the highlight.
 */
package com.albenia.app.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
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
import java.time.LocalDate

/**
 * Years run from 2020 through today's year inclusive, then reverse. If today is in 2020 the list
 * holds one row, and a year before 2020 gives an empty range and no rows. Each row reads
 * selectedYear, so a new selection recomposes the highlight.
 */
@Composable
internal fun YearList(today: LocalDate, selectedYear: MutableIntState, ): (LazyListScope.() -> Unit) = {
        // Newest year first
        val years = (2020..today.year).toList().reversed()
        items(years.size) { idx ->
            val y = years[idx]
            // The selected row gets ChipSelectedBg with Primary text, while other rows stay
            // transparent with TextPrimary.
            Text("$y",
                modifier = Modifier.fillMaxWidth()
                    .background(if (y == selectedYear.intValue) ChipSelectedBg else Color.Transparent)
                    .clickable { selectedYear.intValue = y }
                    .padding(8.dp),
                color = if (y == selectedYear.intValue) Primary else TextPrimary,
                fontSize = 13.sp, textAlign = TextAlign.Center)
        }
    }
