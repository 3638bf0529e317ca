/*
 * Key function that returns null for any item it is given.
 */
package com.albenia.app.ui.profile

internal object FollowItemsKeyDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
