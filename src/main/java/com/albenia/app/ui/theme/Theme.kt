/*
 * Wraps content in MaterialTheme with a light or dark color scheme. Dark or light is picked from
 * the mode that ThemeManager holds, falling back to the system setting when that mode is neither 0
 * nor 1. The mode is collected as state, so ThemeManager.setMode recomposes the theme. Outside
 * edit mode, the status bar is also painted with the scheme's background color, and its icon
 * contrast is switched to match.
 */
package com.albenia.app.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val LightColorScheme = lightColorScheme(
    primary = Primary,
    onPrimary = BgCard,
    primaryContainer = ChipSelectedBg,
    onPrimaryContainer = Primary,
    secondary = PrimaryLight,
    onSecondary = BgCard,
    background = BgPrimary,
    onBackground = TextPrimary,
    surface = BgCard,
    onSurface = TextPrimary,
    surfaceVariant = BgPrimary,
    onSurfaceVariant = TextSecondary,
    error = Error,
    onError = BgCard,
    outline = BorderColor
)

/**
 * The dark scheme uses PrimaryLight as primary and PrimaryDark as the primary container, the
 * reverse of how the light scheme leans on Primary.
 */
private val DarkColorScheme = darkColorScheme(
    primary = PrimaryLight,
    onPrimary = DarkBgCard,
    primaryContainer = PrimaryDark,
    onPrimaryContainer = BgCard,
    secondary = PrimaryLight,
    onSecondary = DarkBgCard,
    background = DarkBgPrimary,
    onBackground = DarkTextPrimary,
    surface = DarkBgCard,
    onSurface = DarkTextPrimary,
    surfaceVariant = DarkBgSecondary,
    onSurfaceVariant = DarkTextSecondary,
    error = Error,
    onError = BgCard,
    outline = DarkBorderColor
)

@Composable
fun AlbeNiaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val themeMode by ThemeManager.mode.collectAsState()
    // Mode 1 forces dark and 0 forces light; any other value follows darkTheme. For example, mode
    // 2 on a dark system gives isDark true.
    val isDark = when (themeMode) {
        1 -> true
        0 -> false
        else -> darkTheme
    }
    val colorScheme = if (isDark) DarkColorScheme else LightColorScheme
    val view = LocalView.current
    // In edit mode (previews), the view's context is not an Activity, and the cast below would
    // fail.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful recomposition, so the window follows each change
        // of isDark.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.background.toArgb()
            // Light backgrounds get dark status-bar icons, and dark backgrounds get light ones.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !isDark
        }
    }
    MaterialTheme(colorScheme = colorScheme, typography = Typography, shapes = Shapes, content = content)
}
