/*
 * Exposes navigating to the report route as a plain function value for use as a callback.
 */
package com.albenia.app.navigation

import androidx.navigation.NavHostController

/** 跳转到报告页面的操作 */
class NavigateToReportAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("report")
    }
}
