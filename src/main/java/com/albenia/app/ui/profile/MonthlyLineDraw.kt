/*
 * Draws monthly spending as a line chart: each value becomes a point, lines join neighbouring
 * points, and each point gets a dot.
 */
package com.albenia.app.ui.profile

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.albenia.app.ui.theme.Primary

private class MonthlyLineDraw(
    private val monthlySpending: List<Double>,
    private val maxVal: Float,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val points = monthlySpending.mapIndexed { i, v ->
                val x = 40f + i * (size.width - 50f) / 5f
                // A value equal to maxVal lands at y 20, and zero lands at height minus 30.
                val y = size.height - 30f - (v.toFloat() / maxVal * (size.height - 50f))
                Offset(x, y)
            }
            for (i in 0 until points.size - 1) {
                drawLine(Primary, points[i], points[i + 1], strokeWidth = 3f, cap = StrokeCap.Round)
            }
            points.forEach { pt ->
                drawCircle(Color.White, radius = 5f, center = pt)
                // This is drawn after the white circle, so a white rim 2 pixels wide stays around
                // it.
                drawCircle(Primary, radius = 3f, center = pt)
            }
        }
    }
}
