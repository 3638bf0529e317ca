/*
 * Exposes popping the navigation back stack as a plain function value for use as a callback.
 */
package com.albenia.app.navigation

import androidx.navigation.NavHostController

/** 返回上一页的操作 */
class BackAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
