package com.albenia.app.ui.search

import androidx.compose.runtime.Composable
import com.albenia.app.components.SubNavBar

// PLACEHOLDER: to be replaced by the real screen
@Composable
fun SearchScreen(onBack: () -> Unit, onRecordClick: (Long) -> Unit) = SubNavBar("搜索", onBack)
