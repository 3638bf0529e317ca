package com.albenia.app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.albenia.app.ui.theme.BgCard
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.TextSecondary

/** 首页顶栏：应用名、搜索与我的入口 */
@Composable
fun HomeTopBar(onSearchClick: () -> Unit, onProfileClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(BgCard).padding(start = 16.dp, end = 4.dp, top = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("美食记", color = Primary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.weight(1f))
        TextButton(onClick = onSearchClick) { Text("🔍 搜索", color = TextSecondary, fontSize = 14.sp) }
        TextButton(onClick = onProfileClick) { Text("👤 我的", color = TextSecondary, fontSize = 14.sp) }
    }
}
