package com.albenia.app.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.albenia.app.ui.theme.BgCard
import com.albenia.app.ui.theme.BorderColor
import com.albenia.app.ui.theme.ChipSelectedBg
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.RoundedCornerFull
import com.albenia.app.ui.theme.TextSecondary

/** 可选中的标签胶囊 */
@Composable
fun TagChip(text: String, selected: Boolean, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = RoundedCornerFull,
        color = if (selected) ChipSelectedBg else BgCard,
        border = BorderStroke(1.dp, if (selected) Primary else BorderColor)
    ) {
        Text(
            text,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            color = if (selected) Primary else TextSecondary,
            fontSize = 13.sp
        )
    }
}
