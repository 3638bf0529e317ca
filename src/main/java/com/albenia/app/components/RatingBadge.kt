/*
 * Renders a Rating as either a compact pill badge or a large centered display, picking theme
 * colors by rating value. Both composables read the rating's emoji and label, and the large one
 * also shows its description. They share no state and can be used independently.
 */
package com.albenia.app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.albenia.app.model.Rating
import com.albenia.app.ui.theme.RatingCrown
import com.albenia.app.ui.theme.RatingCrownBadgeBg
import com.albenia.app.ui.theme.RatingFire
import com.albenia.app.ui.theme.RatingFireBadgeBg
import com.albenia.app.ui.theme.RatingNpc
import com.albenia.app.ui.theme.RatingNpcBadgeBg
import com.albenia.app.ui.theme.RatingSkull
import com.albenia.app.ui.theme.RatingSkullBadgeBg
import com.albenia.app.ui.theme.RatingSmile
import com.albenia.app.ui.theme.RatingSmileBadgeBg
import com.albenia.app.ui.theme.TextSecondary

/**
 * Compact pill that shows the emoji then the label in one row on a rounded, rating-colored
 * background.
 */
@Composable
fun RatingBadge(
    rating: Rating,
    modifier: Modifier = Modifier
) {
    // Every branch pairs white text with a per-rating background, so only the background varies.
    // The when has no else branch, so it must cover each Rating value, and a new constant needs a
    // branch here and in RatingBadgeLarge.
    val (bgColor, textColor) = when (rating) {
        Rating.FIRE -> RatingFireBadgeBg to Color.White
        Rating.CROWN -> RatingCrownBadgeBg to Color.White
        Rating.SMILE -> RatingSmileBadgeBg to Color.White
        Rating.NPC -> RatingNpcBadgeBg to Color.White
        Rating.SKULL -> RatingSkullBadgeBg to Color.White
    }
    // Clip comes before background so the fill takes the 24.dp rounded shape, and padding comes
    // after background so the padded area stays colored.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(24.dp))
            .background(bgColor)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // No color is set, so the emoji uses the Text default.
        Text(text = rating.emoji, fontSize = 12.sp)
        Text(
            text = rating.label,
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Larger vertical display in which the rating color tints the label text instead of a background.
 */
@Composable
fun RatingBadgeLarge(
    rating: Rating,
    modifier: Modifier = Modifier
) {
    val color = when (rating) {
        Rating.FIRE -> RatingFire
        Rating.CROWN -> RatingCrown
        Rating.SMILE -> RatingSmile
        Rating.NPC -> RatingNpc
        Rating.SKULL -> RatingSkull
    }
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Emoji, label and description stack centered, 4.dp apart.
        Text(text = rating.emoji, fontSize = 42.sp)
        Text(
            text = rating.label,
            color = color,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        // The description uses the shared secondary text color whatever the rating.
        Text(
            text = rating.description,
            color = TextSecondary,
            fontSize = 13.sp
        )
    }
}
