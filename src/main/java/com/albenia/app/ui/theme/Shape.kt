/*
 * Sets the Material 3 corner radii, from 4 to 16 dp, for the theme, and exposes standalone rounded
 * shapes for direct use; large and extraLarge both use 16 dp.
 */
package com.albenia.app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    extraSmall = RoundedCornerShape(4.dp),
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(12.dp),
    large = RoundedCornerShape(16.dp),
    extraLarge = RoundedCornerShape(16.dp)
)

/** 统一圆角常量 */
val RoundedCornerSm = RoundedCornerShape(8.dp)
val RoundedCornerMd = RoundedCornerShape(12.dp)
val RoundedCornerLg = RoundedCornerShape(16.dp)
val RoundedCornerXl = RoundedCornerShape(24.dp)
/**
 * Corners are clamped to half the shape's smaller side, so 9999 dp yields a pill or circle at any
 * size.
 */
val RoundedCornerFull = RoundedCornerShape(9999.dp)
val RoundedCornerButton = RoundedCornerShape(24.dp)
