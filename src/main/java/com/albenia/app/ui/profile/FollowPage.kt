package com.albenia.app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.albenia.app.components.SubNavBar
import com.albenia.app.data.UserRepository
import com.albenia.app.model.AppUser
import com.albenia.app.ui.theme.BgPrimary

@Composable
fun FollowPage(followers: Boolean, onBack: () -> Unit) {
    val followedUsers = UserRepository.getFollowedUsers().collectAsState()
    val followerIds by UserRepository.getFollowers().collectAsState()
    val items: List<Any> = remember(followers, followedUsers.value, followerIds) {
        if (followers) UserRepository.getFollowerUsers() else UserRepository.getFollowingUsers()
    }
    Column(Modifier.fillMaxSize().background(BgPrimary)) {
        SubNavBar(if (followers) "我的粉丝" else "我的关注", onBack)
        if (items.isEmpty()) EmptyHint(if (followers) "🙋" else "💖", if (followers) "还没有粉丝" else "还没有关注任何人")
        else LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            items(
                count = items.size,
                key = FollowItemsKey({ (it as AppUser).userId }, items),
                contentType = FollowItemsContentType(NullContentType, items)
            ) { i -> FollowItemContent(items, onUserClick = {}, followedUsers = followedUsers)(this, i) }
        }
    }
}
