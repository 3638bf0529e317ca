package com.albenia.app.ui.profile

import com.albenia.app.ui.theme.ThemeManager

// Function lambda
class ProfileScreenLambda12_1_4_2_1_1_1_1(private val idx: Int) : () -> Unit {
    /**
     * Applies the theme mode index captured when this callback was built.
     */
    override fun invoke() { ThemeManager.setMode(idx) }
}
