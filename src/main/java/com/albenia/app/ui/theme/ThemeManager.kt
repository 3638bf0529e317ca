/*
 * Holds the process-wide theme mode as a StateFlow: 0 is light, 1 is dark and 2 follows the
 * system. It starts at 2 and offers a Chinese display label.
 */
package com.albenia.app.ui.theme

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object ThemeManager {
    private val _mode = MutableStateFlow(2)
    val mode: StateFlow<Int> = _mode.asStateFlow()

    fun setMode(newMode: Int) {
        // Out-of-range input is clamped, so 5 becomes 2 and -1 becomes 0.
        _mode.value = newMode.coerceIn(0, 2)
    }

    val modeLabel: String get() = when (_mode.value) {
        1 -> "深色"
        0 -> "浅色"
        else -> "跟随系统"
    }
}
