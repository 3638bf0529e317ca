/*
 * Draws a ring chart of rating counts, one arc for each rating with a nonzero count, laid end to
 * end clockwise from the top.
 */
package com.albenia.app.ui.profile

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import com.albenia.app.model.Rating

private class RatingArcsDraw(
    private val ratingCounts: Map<Rating, Int>,
    private val total: Float,
    private val ratingColors: List<Color>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val strokeW = 28f
            // Subtracting the stroke width keeps the stroke inside the smaller side, so a 200 px
            // side gives radius 86.
            val radius = (size.minDimension - strokeW) / 2f
            val arcSize = Size(radius * 2, radius * 2)
            val topLeft = Offset((size.width - radius * 2) / 2f, (size.height - radius * 2) / 2f)
            var startAngle = -90f
            // Colors are picked by position in Rating.entries, so ratingColors needs at least one
            // color for each rating.
            Rating.entries.forEachIndexed { index, rating ->
                val count = ratingCounts[rating] ?: 0
                // This is the rating's share of total in degrees, so 3 out of a total of 12 gives
                // 90.
                val sweep = count / total * 360f
                if (sweep > 0f) {
                    drawArc(
                        color = ratingColors[index],
                        startAngle = startAngle,
                        sweepAngle = sweep,
                        useCenter = false,
                        topLeft = topLeft,
                        size = arcSize,
                        style = Stroke(width = strokeW, cap = StrokeCap.Butt),
                    )
                    // Only drawn arcs move the angle forward, so each arc starts where the one
                    // before it ended.
                    startAngle += sweep
                }
            }
        }
    }
}
