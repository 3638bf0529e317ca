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
import com.albenia.app.ui.theme.RatingCrown as ratingCrown
import com.albenia.app.ui.theme.RatingCrownBg as ratingCrownBg
import com.albenia.app.ui.theme.RatingFire as ratingFire
import com.albenia.app.ui.theme.RatingFireBg as ratingFireBg
import com.albenia.app.ui.theme.RatingNpc as ratingNpc
import com.albenia.app.ui.theme.RatingNpcBg as ratingNpcBg
import com.albenia.app.ui.theme.RatingSkull as ratingSkull
import com.albenia.app.ui.theme.RatingSkullBg as ratingSkullBg
import com.albenia.app.ui.theme.RatingSmile as ratingSmile
import com.albenia.app.ui.theme.RatingSmileBg as ratingSmileBg
import com.albenia.app.ui.theme.TextSecondary as textSecondary
import com.albenia.app.ui.theme.TextTertiary as textTertiary

/**
 * Stateless. The caller owns the selection and must feed the chosen value back as selectedRating,
 * otherwise the highlight never moves.
 */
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
        // One tile per Rating entry, in declaration order. Each tile has weight 1f, so all share
        // the row width equally and a new entry narrows every tile.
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
    // Dimming is instant while the scale springs. The alpha is applied to each Text, not the tile,
    // so the border and background stay fully opaque.
    val emojiAlpha = if (isSelected) 1f else 0.5f
    val emojiScale by animateFloatAsState(
        targetValue = if (isSelected) 1.08f else 1f,
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy),
        label = "scale"
    )

    // The when has no else branch, so adding a Rating value without its colours here fails to
    // compile.
    val (borderColor, bgColor, labelColor) = when (rating) {
        Rating.FIRE -> Triple(ratingFire, ratingFireBg, ratingFire)
        Rating.CROWN -> Triple(ratingCrown, ratingCrownBg, ratingCrown)
        Rating.SMILE -> Triple(ratingSmile, ratingSmileBg, ratingSmile)
        Rating.NPC -> Triple(ratingNpc, ratingNpcBg, ratingNpc)
        Rating.SKULL -> Triple(ratingSkull, ratingSkullBg, ratingSkull)
    }

    // Scale comes before clip and border, so a selected tile grows as a whole, frame included, by
    // 8% (a 60dp-wide tile draws about 65dp). Layout size is unchanged, so neighbours never shift,
    // but the enlarged tile can overlap the 6dp gaps.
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
        Text(
            text = rating.emoji,
            fontSize = 32.sp,
            modifier = Modifier.alpha(emojiAlpha)
        )
        Text(
            text = rating.label,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            color = if (isSelected) labelColor else textSecondary,
            modifier = Modifier.alpha(emojiAlpha)
        )
        // Capped at two lines because at 9sp in a narrow tile, longer descriptions would otherwise
        // make the tiles uneven in height.
        Text(
            text = rating.description,
            fontSize = 9.sp,
            lineHeight = 11.sp,
            color = textTertiary,
            textAlign = TextAlign.Center,
            maxLines = 2,
            modifier = Modifier.alpha(emojiAlpha)
        )
    }
}
