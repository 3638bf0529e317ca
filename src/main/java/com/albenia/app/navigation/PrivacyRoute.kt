/*
 * Shows the privacy policy page as a navigation destination whose back callback pops the current
 * back-stack entry.
 */
package com.albenia.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.albenia.app.ui.profile.PrivacyPage

/** 隐私政策页面 */
class PrivacyRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back returns to whichever screen sits below this one on the stack.
        PrivacyPage(onBack = { navController.popBackStack() })
    }
}
