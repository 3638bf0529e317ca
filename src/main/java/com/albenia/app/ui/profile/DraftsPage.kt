package com.albenia.app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.albenia.app.components.SubNavBar
import com.albenia.app.data.DraftRepository
import com.albenia.app.ui.theme.BgPrimary

@Composable
fun DraftsPage(onBack: () -> Unit, onOpenDraft: (Long) -> Unit) {
    val drafts = DraftRepository.drafts.collectAsState()
    Column(Modifier.fillMaxSize().background(BgPrimary)) {
        SubNavBar("草稿箱", onBack)
        if (drafts.value.isEmpty()) {
            EmptyHint("📝", "草稿箱是空的")
        } else {
            LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                items(drafts.value.size, key = { drafts.value[it].id }) { DraftItemContent(drafts, onOpenDraft, it) }
            }
        }
    }
}
