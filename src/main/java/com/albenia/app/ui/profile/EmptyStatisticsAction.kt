/*
 * A function object that takes no arguments and does nothing when called.
 */
package com.albenia.app.ui.profile

private object EmptyStatisticsAction : () -> Unit {
    override fun invoke() {}
}
