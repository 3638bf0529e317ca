package com.albenia.app.model

import java.util.UUID

/** App 用户模型 */
data class AppUser(
    val userId: String = UUID.randomUUID().toString().take(8).uppercase(),
    val phone: String = "",
    val nickname: String,
    val avatar: String,
    val bio: String = "",
    val friends: List<String> = emptyList(),
    val pendingRequests: List<FriendRequest> = emptyList()
)
