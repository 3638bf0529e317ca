/*
 * Draws one entry of a lazy list as a user card. It casts the element at the given index to
 * AppUser and shows an avatar, the nickname, the ID, an optional bio and a follow button. Tapping
 * the card passes the user to onUserClick, while the button calls UserRepository.toggleFollow. The
 * button's colours come only from whether the user's ID is in the followedUsers set.
 */
package com.albenia.app.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.albenia.app.data.UserRepository
import com.albenia.app.model.AppUser
import com.albenia.app.ui.theme.BgCard
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.TextPrimary
import com.albenia.app.ui.theme.TextSecondary
import com.albenia.app.ui.theme.TextTertiary

/**
 * items holds Any, but invoke expects every index it is called with to point at an AppUser.
 */
internal class FollowItemContent(
    private val items: List<Any>,
    private val onUserClick: (AppUser) -> Unit,
    private val followedUsers: State<Set<String>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // If that element is not an AppUser, this cast throws ClassCastException. An index outside
        // items fails on the lookup before the cast.
        val user = this.items[i] as AppUser
        // The click target is the whole card. The follow button inside handles its own clicks
        // separately.
        Surface(modifier = Modifier
            .fillMaxWidth()
            .clickable { onUserClick(user) }, shape = RoundedCornerShape(16.dp), color = BgCard, shadowElevation = 1.dp) {
            Row(
                modifier = Modifier.padding(14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    model = user.avatar, contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape)
                )
                Spacer(Modifier.width(12.dp))
                // weight(1f) gives the text column all the width the avatar and button leave,
                // which keeps the button at the right edge.
                Column(modifier = Modifier.weight(1f)) {
                    Text(user.nickname, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = TextPrimary)
                    Text("ID: ${user.userId}", fontSize = 12.sp, color = TextTertiary)
                    // Blank bios, whether empty or only whitespace, are skipped, so their row is
                    // one line shorter.
                    if (user.bio.isNotBlank()) {
                        Text(user.bio, fontSize = 12.sp, color = TextSecondary)
                    }
                }
                // Reading value during composition subscribes this item to the State, so it
                // redraws when the followed set changes.
                val isFollowing = followedUsers.value.contains(user.userId)
                // Neither the click handler nor the label keeps a local flag. Any visible change
                // depends on followedUsers being updated.
                Button(
                    onClick = { UserRepository.toggleFollow(user.userId) },
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isFollowing) Color(0xFFF5F5F5) else Primary,
                        contentColor = if (isFollowing) TextSecondary else Color.White
                    ),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp)
                ) {
                    FollowButtonLabel(isFollowing)
                }
            }
        }
    }
}
