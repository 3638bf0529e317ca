package com.albenia.app.ui.theme

import androidx.compose.material3.Typography

/** Material 3 默认字体样式 */
val Typography = Typography()
