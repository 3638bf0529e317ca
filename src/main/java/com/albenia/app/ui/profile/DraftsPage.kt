package com.albenia.app.ui.profile

import androidx.compose.runtime.Composable
import com.albenia.app.components.SubNavBar

// PLACEHOLDER: to be replaced by the real page
@Composable
fun DraftsPage(onBack: () -> Unit, onOpenDraft: (Long) -> Unit) = SubNavBar("草稿箱", onBack)
