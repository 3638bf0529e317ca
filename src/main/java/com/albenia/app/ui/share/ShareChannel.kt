/*
 * Bundles a share target's name, icon string, colour and ShareType, compared by value.
 */
package com.albenia.app.ui.share

import androidx.compose.ui.graphics.Color

data class ShareChannel(
    val name: String,
    val icon: String,
    val color: Color,
    val type: ShareType
)
