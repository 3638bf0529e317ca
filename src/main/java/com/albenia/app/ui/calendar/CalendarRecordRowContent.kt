/*
 * Draws one row for a food record: a 44dp thumbnail, then the shop name above a rating and
 * per-person cost line, then a trailing chevron. The thumbnail is the record's first photo loaded
 * asynchronously, or a tinted tile with an emoji when there are no photos. Because the class
 * implements a composable function type, an instance can be passed wherever row content is
 * expected.
 */
package com.albenia.app.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.albenia.app.model.FoodRecord
import com.albenia.app.ui.theme.TagBg
import com.albenia.app.ui.theme.TextSecondary
import com.albenia.app.ui.theme.TextTertiary

internal class CalendarRecordRowContent(
    private val record: FoodRecord
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the first photo is shown; cropping fills the square without distortion.
            if (record.photos.isNotEmpty()) {
                AsyncImage(
                    model = record.photos.first(),
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop,
                    contentDescription = null
                )
            } else {
                // Placeholder tile showing the rating emoji when there is no photo
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(TagBg),
                    contentAlignment = Alignment.Center
                ) {
                    // Falls back to a fixed noodle emoji when the record has no rating.
                    Text(
                        text = record.rating?.emoji ?: "🍜",
                        fontSize = 20.sp
                    )
                }
            }
            Spacer(Modifier.width(10.dp))
            // Weight 1 gives this column all width left after the thumbnail and chevron, pushing
            // the chevron to the far edge.
            Column(Modifier.weight(1f)) {
                Text(record.shopName, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                // With no rating, both parts are blank and the line starts with a space; toInt
                // drops any fraction, so 38.9 shows as ¥38.
                Text(
                    "${record.rating?.emoji ?: ""} ${record.rating?.label ?: ""} · 人均¥${record.avgPerPerson.toInt()}",
                    fontSize = 12.sp,
                    color = TextSecondary
                )
            }
            Text("›", fontSize = 18.sp, color = TextTertiary)
        }
    }
}
