/*
 * Holds the sender details of a friend request, which starts PENDING unless another status is
 * passed.
 */
package com.albenia.app.model

data class FriendRequest(
    val fromUserId: String,
    val fromNickname: String,
    val fromAvatar: String,
    val status: RequestStatus = RequestStatus.PENDING
)
