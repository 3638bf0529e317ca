/*
 * Defines the app's fixed ARGB palette: brand orange shades, five rating tiers that each have a
 * text, background and badge color, light and dark neutrals, and tag chip fills. The light and
 * dark color schemes in AlbeNiaTheme are built from these values.
 */
package com.albenia.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Literals read 0xAARRGGBB; a leading FF alpha makes a color fully opaque.
 */
val Primary = Color(0xFFFF6B35)
val PrimaryLight = Color(0xFFFF8C42)
val PrimaryDark = Color(0xFFE55A2B)

// 评分颜色
val RatingFire = Color(0xFFFF2D55)
val RatingCrown = Color(0xFFFFB800)
val RatingSmile = Color(0xFF34C759)
val RatingNpc = Color(0xFF8E8E93)
val RatingSkull = Color(0xFF636366)

// 评分背景色
val RatingFireBg = Color(0xFFFFF5F5)
val RatingCrownBg = Color(0xFFFFFDF5)
val RatingSmileBg = Color(0xFFF5FFF7)
val RatingNpcBg = Color(0xFFF5F5F5)
val RatingSkullBg = Color(0xFFF8F8F8)

// 通用颜色 - 浅色模式
val BgPrimary = Color(0xFFF5F5F7)         // 页面背景
val BgCard = Color(0xFFFFFFFF)            // 卡片背景
val TextPrimary = Color(0xFF1C1C1E)       // 主文字
val TextSecondary = Color(0xFF6C6C70)     // 次文字
val TextTertiary = Color(0xFFAEAEB2)      // 辅助文字
val BorderColor = Color(0xFFE5E5EA)       // 边框
val Success = Color(0xFF34C759)
val Warning = Color(0xFFFF9500)
val Error = Color(0xFFFF3B30)
val Link = Color(0xFF007AFF)             // 统一链接蓝色

// 评分徽标背景色
val RatingFireBadgeBg = Color(0xD9FF2D55)
val RatingCrownBadgeBg = Color(0xD9FFB800)
val RatingSmileBadgeBg = Color(0xD934C759)
val RatingNpcBadgeBg = Color(0xD98E8E93)
val RatingSkullBadgeBg = Color(0xD9636366)

// 深色模式
val DarkBgPrimary = Color(0xFF000000)         // 页面背景 (纯黑)
val DarkBgCard = Color(0xFF1C1C1E)            // 卡片背景
val DarkBgSecondary = Color(0xFF2C2C2E)        // 次级背景
val DarkTextPrimary = Color(0xFFFFFFFF)        // 主文字
val DarkTextSecondary = Color(0xFFAEAEB2)      // 次文字
val DarkBorderColor = Color(0xFF38383A)        // 边框

// 标签背景色
val TagBg = Color(0xFFFFF3ED)
/**
 * Same value as TagBg; the light scheme also uses it as primaryContainer.
 */
val ChipSelectedBg = Color(0xFFFFF3ED)
