package com.albenia.app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.albenia.app.ui.theme.BgCard
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.RatingFire
import com.albenia.app.ui.theme.RatingNpc
import com.albenia.app.ui.theme.TextPrimary
import com.albenia.app.ui.theme.TextTertiary

/** 我的记录统计：总数、本月新增、好评率与差评率（整数百分比） */
@Composable
fun StatsSummaryBar(totalRecords: Int, monthlyNew: Int, goodRate: Double, badRate: Double) {
    Row(Modifier.fillMaxWidth().background(BgCard).padding(vertical = 10.dp)) {
        listOf(
            Triple("$totalRecords", "总记录", TextPrimary),
            Triple("$monthlyNew", "本月新增", Primary),
            Triple("${goodRate.toInt()}%", "好评率", RatingFire),
            Triple("${badRate.toInt()}%", "差评率", RatingNpc)
        ).forEach { (value, label, color) -> StatItem(value, label, color, Modifier.weight(1f)) }
    }
}

@Composable
private fun StatItem(value: String, label: String, color: Color, modifier: Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = color, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(label, color = TextTertiary, fontSize = 11.sp)
    }
}
