package com.albenia.app.ui.profile

import androidx.compose.runtime.Composable
import com.albenia.app.components.SubNavBar

// PLACEHOLDER: to be replaced by the real page
@Composable
fun WishlistPage(onBack: () -> Unit) = SubNavBar("想去清单", onBack)
