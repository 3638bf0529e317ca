/*
 * Fills a circle with the color at the given index; the circle sits at the centre of the draw area
 * and its radius is half the smaller side.
 */
package com.albenia.app.ui.profile

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

private class RatingDotDraw(
    private val ratingColors: List<Color>,
    private val index: Int,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            drawCircle(color = ratingColors[index])
        }
    }
}
