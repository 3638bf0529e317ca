package com.albenia.app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.albenia.app.model.Rating
import com.albenia.app.ui.theme.BgCard

/** 评分筛选条：全部、各评分（以 Rating.name 为键）与高级筛选入口 */
@Composable
fun FilterTabRow(
    selectedRating: String?,
    onRatingSelected: (String?) -> Unit,
    onAdvancedClick: () -> Unit
) {
    Row(
        Modifier.fillMaxWidth().background(BgCard).horizontalScroll(rememberScrollState())
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        TagChip("全部", selectedRating == null) { onRatingSelected(null) }
        Rating.entries.forEach { rating ->
            TagChip("${rating.emoji} ${rating.label}", selectedRating == rating.name) { onRatingSelected(rating.name) }
        }
        TagChip("筛选", false, onAdvancedClick)
    }
}
