/*
 * Draws a ring chart in Rating.entries order, starting at twelve o'clock and going clockwise,
 * where each rating's arc is proportional to its count's share of total.
 */
package com.albenia.app.ui.calendar

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import com.albenia.app.model.Rating

/**
 * 评分环图的内容
 *
 */
class RatingArcsDraw(
    private val ratingCounts: Map<Rating, Int>,
    private val total: Float,
    private val ratingColors: List<Color>
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val stroke = 24f
        // Subtracting the stroke width keeps the centred stroke inside the canvas: a 200×100
        // canvas gives a radius of 38 and a top-left corner of (62, 12).
        val radius = (canvas.size.minDimension - stroke) / 2
        val useCenter = false
        val topLeft = Offset(
            (canvas.size.width - radius * 2) / 2,
            (canvas.size.height - radius * 2) / 2
        )
        val arcSize = Size(radius * 2, radius * 2)
        var startAngle = -90f
        Rating.entries.forEachIndexed { i, r ->
            val sweep = (ratingCounts[r] ?: 0) / total * 360f
            if (sweep > 0f) {
                canvas.drawArc(
                    ratingColors[i], startAngle, sweep, useCenter, topLeft, arcSize,
                    style = Stroke(stroke, cap = StrokeCap.Butt)
                )
                // A rating with a zero count draws nothing and does not advance the angle, and
                // colour i pairs with the i-th rating entry.
                startAngle += sweep
            }
        }
    }
}
