/*
 * Fills a circle in the colour at index; with drawCircle's defaults, it is centred and its radius
 * is half the canvas's smaller dimension.
 */
package com.albenia.app.ui.calendar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * 评分颜色圆点的Draw函数
 *
 */
class RatingDotDraw(
    private val ratingColors: List<Color>,
    private val index: Int
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        canvas.drawCircle(ratingColors[index])
    }
}
