/*
 * Shows the tag management page as a navigation destination whose back callback pops the current
 * back-stack entry.
 */
package com.albenia.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.albenia.app.ui.profile.TagManagePage

/** 标签管理页面 */
class TagManageRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back returns to whichever screen sits below this one on the stack.
        TagManagePage(onBack = { navController.popBackStack() })
    }
}
