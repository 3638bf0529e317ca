/*
 * Hosts the home screen as a navigation destination and maps its four click callbacks to route
 * changes on the shared controller.
 */
package com.albenia.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.albenia.app.ui.home.HomeScreen

/** 首页 */
class HomeRoute(
    private val navController: NavHostController
) {
    /**
     * Record and add clicks push new entries over home. Search and profile first pop everything
     * above home, and launchSingleTop keeps a repeated tap from stacking a second copy of the same
     * screen.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // 底部 Tab 切换：保存/恢复各 Tab 状态，避免切回时丢失状态
        HomeScreen(
            onRecordClick = { recordId -> navController.navigate(Routes.detail(recordId)) },
            onAddClick = { navController.navigate("add_record/0") },
            onSearchClick = { navController.navigate("search") { popUpTo("home") { saveState = true }; launchSingleTop = true; restoreState = true } },
            onProfileClick = { navController.navigate("profile") { popUpTo("home") { saveState = true }; launchSingleTop = true; restoreState = true } },
        )
    }
}
