/*
 * Hands the picked avatar URI string straight to UserRepository.updateAvatar.
 */
package com.albenia.app.ui.profile

import com.albenia.app.data.UserRepository

object AvatarPicked : (String) -> Unit {
    override fun invoke(uri: String) { UserRepository.updateAvatar(uri) }
}
