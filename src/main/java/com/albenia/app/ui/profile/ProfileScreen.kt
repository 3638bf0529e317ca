package com.albenia.app.ui.profile

import androidx.compose.runtime.Composable
import com.albenia.app.components.SubNavBar

// PLACEHOLDER: to be replaced by the real screens (ProfileScreen, CollectionsPage, CollectionDetailPage, FollowPage)
@Composable
fun ProfileScreen(onNavigate: (String) -> Unit) = SubNavBar("我的", {})

@Composable
fun CollectionsPage(onBack: () -> Unit, onCollectionClick: (Long) -> Unit) = SubNavBar("我的合集", onBack)

@Composable
fun CollectionDetailPage(collId: Long, onBack: () -> Unit, onRecordClick: (Long) -> Unit) = SubNavBar("合集", onBack)

@Composable
fun FollowPage(followers: Boolean, onBack: () -> Unit) = SubNavBar("关注", onBack)
