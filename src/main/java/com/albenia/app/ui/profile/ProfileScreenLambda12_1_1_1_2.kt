package com.albenia.app.ui.profile

import com.albenia.app.data.UserRepository

// Function lambda
object ProfileScreenLambda12_1_1_1_2 : (String) -> Unit {
    /**
     * Passes the chosen image URI to the repository as the new avatar.
     */
    override fun invoke(uri: String) { UserRepository.updateAvatar(uri) }
}
