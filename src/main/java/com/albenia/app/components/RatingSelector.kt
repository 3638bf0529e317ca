/*
 * Renders a horizontal picker with one equal-width tile for each Rating entry, in enum declaration
 * order. RatingSelector compares each entry with the nullable selection and reports taps through
 * onRatingSelected. It keeps no state of its own, so the caller must pass the chosen value back as
 * selectedRating for the highlight to move. RatingOption draws a single tile, choosing colors per
 * rating and springing the selected tile slightly larger.
 */
package com.albenia.app.components

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.albenia.app.model.Rating
import com.albenia.app.ui.theme.RatingCrown
import com.albenia.app.ui.theme.RatingCrownBg
import com.albenia.app.ui.theme.RatingFire
import com.albenia.app.ui.theme.RatingFireBg
import com.albenia.app.ui.theme.RatingNpc
import com.albenia.app.ui.theme.RatingNpcBg
import com.albenia.app.ui.theme.RatingSkull
import com.albenia.app.ui.theme.RatingSkullBg
import com.albenia.app.ui.theme.RatingSmile
import com.albenia.app.ui.theme.RatingSmileBg
import com.albenia.app.ui.theme.TextSecondary
import com.albenia.app.ui.theme.TextTertiary

@Composable
fun RatingSelector(
    selectedRating: Rating?,
    onRatingSelected: (Rating) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A null selectedRating matches no entry, so every tile renders dimmed. Each tile gets
        // weight(1f): with five entries they split the row width left after four 6.dp gaps. A new
        // Rating entry gets a tile automatically, but the when in RatingOption must also cover it.
        Rating.entries.forEach { rating ->
            RatingOption(
                rating = rating,
                isSelected = rating == selectedRating,
                onClick = { onRatingSelected(rating) },
                modifier = Modifier.weight(1f)
            )
        }
    }
}

@Composable
private fun RatingOption(
    rating: Rating,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Alpha switches instantly while scale animates. The MediumBouncy spring briefly overshoots
    // 1.08 before it settles.
    val emojiAlpha = if (isSelected) 1f else 0.5f
    val emojiScale by animateFloatAsState(
        targetValue = if (isSelected) 1.08f else 1f,
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy),
        label = "scale"
    )

    // The when has no else branch, so it must list every Rating. Border and label share the strong
    // color, and the background uses the matching Bg color.
    val (borderColor, bgColor, labelColor) = when (rating) {
        Rating.FIRE -> Triple(RatingFire, RatingFireBg, RatingFire)
        Rating.CROWN -> Triple(RatingCrown, RatingCrownBg, RatingCrown)
        Rating.SMILE -> Triple(RatingSmile, RatingSmileBg, RatingSmile)
        Rating.NPC -> Triple(RatingNpc, RatingNpcBg, RatingNpc)
        Rating.SKULL -> Triple(RatingSkull, RatingSkullBg, RatingSkull)
    }

    // Scale comes first so the border and background grow with the tile. Scaling does not change
    // layout size, so at 1.08 a tile of width W spills 0.04W past each edge into the 6.dp gaps.
    // Clip precedes clickable so the ripple keeps the rounded corners. Padding follows clickable
    // so the padded area is tappable too.
    Column(
        modifier = modifier
            .scale(emojiScale)
            .clip(RoundedCornerShape(12.dp))
            .then(
                if (isSelected)
                    Modifier
                        .border(2.dp, borderColor, RoundedCornerShape(12.dp))
                        .background(bgColor)
                else
                    Modifier
                        .border(2.dp, Color.Transparent, RoundedCornerShape(12.dp))
                        .background(Color(0xFFFAFAFA))
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // All three texts share emojiAlpha, so an unselected tile's whole content sits at 50%
        // opacity.
        Text(
            text = rating.emoji,
            fontSize = 32.sp,
            modifier = Modifier.alpha(emojiAlpha)
        )
        Text(
            text = rating.label,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            color = if (isSelected) labelColor else TextSecondary,
            modifier = Modifier.alpha(emojiAlpha)
        )
        // Descriptions longer than two lines are cut off, using Text's default clip overflow with
        // no ellipsis.
        Text(
            text = rating.description,
            fontSize = 9.sp,
            lineHeight = 11.sp,
            color = TextTertiary,
            textAlign = TextAlign.Center,
            maxLines = 2,
            modifier = Modifier.alpha(emojiAlpha)
        )
    }
}
