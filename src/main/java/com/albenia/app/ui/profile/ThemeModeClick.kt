/*
 * Applies the theme mode index fixed at construction through ThemeManager.setMode.
 */
package com.albenia.app.ui.profile

import com.albenia.app.ui.theme.ThemeManager

class ThemeModeClick(private val idx: Int) : () -> Unit {
    override fun invoke() { ThemeManager.setMode(idx) }
}
