/*
 * Exposes navigating to the guide route as a plain function value for use as a callback.
 */
package com.albenia.app.navigation

import androidx.navigation.NavHostController

/** 跳转到引导页的操作 */
class NavigateToGuideAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("guide")
    }
}
