/*
 * Shows the signed-in user's friend list and a dialog for finding users and adding them as
 * friends. FriendsScreen collects UserRepository.currentUser as Compose state and reads the friend
 * list again whenever that user's friends value changes. Adding a friend from the dialog and
 * removing one from a FriendCard both call the repository directly. The rows change only when that
 * call updates currentUser's friends. The dialog keeps its search mode and query in local state
 * and rebuilds its suggestions from repository lookups on every recomposition.
 */
package com.albenia.app.ui.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.albenia.app.components.SubNavBar
import com.albenia.app.data.UserRepository
import com.albenia.app.model.AppUser
import com.albenia.app.ui.theme.BgCard
import com.albenia.app.ui.theme.BgPrimary
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.TextPrimary
import com.albenia.app.ui.theme.TextSecondary
import com.albenia.app.ui.theme.TextTertiary

@Composable
fun FriendsScreen(onBack: () -> Unit) {
    // The query is kept outside the dialog. Cancel, adding a friend and switching the search mode
    // clear it, but onDismissRequest does not, so a dialog closed by tapping outside reopens with
    // its old text.
    var searchQuery by remember { mutableStateOf("") }
    var showAddDialog by remember { mutableStateOf(false) }
    val currentUser by UserRepository.currentUser.collectAsState()
    val friendIds = currentUser.friends
    // getFriends is called again only when friendIds stops being equal to its previous value. A
    // repository change that leaves currentUser.friends equal does not re-read this list.
    val friends = remember(friendIds) { UserRepository.getFriends() }

    Column(Modifier.fillMaxSize().background(BgPrimary)) {
        SubNavBar(
            title = "我的好友",
            onBack = onBack
        ) {
            // This button only opens the dialog. All searching and adding happen inside the
            // dialog.
            TextButton(onClick = { showAddDialog = true }) {
                Text("+ 添加", color = Primary, fontSize = 13.sp)
            }
        }

        // Friends list
        if (friends.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("👥", fontSize = 48.sp)
                    Spacer(Modifier.height(12.dp))
                    Text("还没有好友", color = TextTertiary, fontSize = 15.sp)
                    Text("点击右上角「+ 添加」来添加好友", color = TextTertiary, fontSize = 13.sp)
                }
            }
        } else {
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Each row is keyed by userId, so rows keep their state across removals. Compose
                // throws if two friends in the list share a userId.
                items(friends, key = { it.userId }) { friend ->
                    FriendCard(friend = friend)
                }
            }
        }
    }

    // Add friend dialog with search type selector
    if (showAddDialog) {
        // This is remembered inside the showAddDialog branch, so its state is dropped when the
        // dialog closes. Every reopening starts in mode 0.
        var searchType by remember { mutableIntStateOf(0) } // 0=nickname, 1=id, 2=phone
        // The hints are indexed by searchType, so their order must match the pill labels below.
        val searchHints = listOf("搜索用户昵称", "输入用户ID", "输入手机号码")
        // confirmButton is empty because adding is done by each suggestion row's own button.
        AlertDialog(
            onDismissRequest = { showAddDialog = false },
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = { showAddDialog = false; searchQuery = "" }) { Text("取消") }
            },
            title = { Text("添加好友", fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    // Search type selector pills
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                            .background(Color(0xFFF2F2F7)).padding(3.dp)
                    ) {
                        // Each pill's index becomes searchType. The query is cleared on every
                        // switch so text typed for one mode is not looked up as another.
                        listOf("昵称", "ID", "手机号").forEachIndexed { idx, label ->
                            Box(
                                Modifier.weight(1f).clip(RoundedCornerShape(8.dp))
                                    .then(if (idx == searchType) Modifier.background(Color.White) else Modifier)
                                    .clickable { searchType = idx; searchQuery = "" }
                                    .padding(8.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(label, color = if (idx == searchType) Primary else TextSecondary,
                                    fontSize = 13.sp, fontWeight = FontWeight.Medium)
                            }
                        }
                    }
                    Spacer(Modifier.height(10.dp))

                    // Search input with search icon
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp))
                            .background(Color(0xFFEBEBF0))
                            .padding(horizontal = 14.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("🔍", fontSize = 14.sp)
                        androidx.compose.foundation.text.BasicTextField(
                            value = searchQuery,
                            onValueChange = { searchQuery = it },
                            modifier = Modifier.weight(1f).padding(start = 8.dp),
                            textStyle = androidx.compose.ui.text.TextStyle(fontSize = 14.sp),
                            decorationBox = { inner ->
                                if (searchQuery.isEmpty()) Text(searchHints[searchType], color = TextTertiary, fontSize = 13.sp)
                                inner()
                            }
                        )
                    }

                    Spacer(Modifier.height(12.dp))
                    // The branches are checked in order. A blank query in nickname mode lists
                    // every non-friend user. ID mode upper-cases the query, so "ab12" is looked up
                    // as "AB12". Phone mode uses the text exactly as typed. Any other non-blank
                    // nickname query goes to searchUsers. In ID and phone modes, a blank query is
                    // still passed to the lookup as an empty string.
                    val suggestions = when {
                        searchQuery.isBlank() && searchType == 0 -> UserRepository.getNonFriendUsers()
                        searchType == 1 -> listOfNotNull(UserRepository.findByUserId(searchQuery.uppercase()))
                        searchType == 2 -> listOfNotNull(UserRepository.findByPhone(searchQuery))
                        else -> UserRepository.searchUsers(searchQuery)
                    }
                    // A blank query shows a prompt built from the mode's hint, and anything else
                    // shows the not-found text. A blank nickname search with no non-friend users
                    // also shows the prompt.
                    if (suggestions.isEmpty()) {
                        Text(if (searchQuery.isBlank()) "输入${searchHints[searchType]}搜索" else "未找到相关用户",
                            modifier = Modifier.padding(vertical = 12.dp), color = TextTertiary, fontSize = 13.sp)
                    }
                    // At most six suggestions are drawn. Tapping a row fills the query with the
                    // field that matches the current mode, so in ID mode the exact userId is
                    // looked up again and narrows the list to that user.
                    suggestions.take(6).forEach { suggestion ->
                        Row(
                            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                                .clickable {
                                    when (searchType) {
                                        1 -> searchQuery = suggestion.userId
                                        2 -> searchQuery = suggestion.phone
                                        else -> searchQuery = suggestion.nickname
                                    }
                                }.padding(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            AsyncImage(suggestion.avatar, null,
                                modifier = Modifier.size(42.dp).clip(CircleShape),
                                contentScale = ContentScale.Crop)
                            Column(Modifier.weight(1f)) {
                                Text(suggestion.nickname, color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                                Text("ID: ${suggestion.userId}  📱 ${suggestion.phone}", color = TextTertiary, fontSize = 11.sp)
                            }
                            // The add happens at once with no confirmation. The dialog then closes
                            // and the query is cleared, and the list behind it updates through the
                            // currentUser flow.
                            TextButton(onClick = {
                                UserRepository.addFriendById(suggestion.userId)
                                showAddDialog = false; searchQuery = ""
                            }) {
                                Text("✚ 加好友", color = Primary, fontSize = 11.sp)
                            }
                        }
                        Divider(modifier = Modifier.padding(vertical = 2.dp))
                    }
                }
            }
        )
    }
}

/**
 * Draws one friend's avatar, nickname and bio in a card. The delete button calls
 * UserRepository.removeFriend right away with no confirmation. The card leaves the list only after
 * currentUser's friends change and FriendsScreen reads the list again.
 */
@Composable
private fun FriendCard(friend: AppUser) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = BgCard,
        shadowElevation = 2.dp
    ) {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // The avatar is loaded asynchronously from friend.avatar and cropped to a 52 dp
            // circle. contentDescription is null, so screen readers skip it.
            AsyncImage(
                model = friend.avatar,
                contentDescription = null,
                modifier = Modifier.size(52.dp).clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            // weight(1f) gives the text column all the width the avatar and button leave, so long
            // names do not push the delete button off the card.
            Column(Modifier.weight(1f)) {
                Text(friend.nickname, color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                Text(friend.bio, color = TextSecondary, fontSize = 13.sp)
            }
            // Only the userId is passed to the repository, and this card keeps no state of its
            // own.
            TextButton(onClick = { UserRepository.removeFriend(friend.userId) }) {
                Text("删除", color = Color(0xFFEF4444), fontSize = 12.sp)
            }
        }
    }
}
