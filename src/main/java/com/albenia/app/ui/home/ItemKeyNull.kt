/*
 * Key function that ignores its argument and always returns null.
 */
package com.albenia.app.ui.home

/** 默认的列表项 key：不指定。 */
data object ItemKeyNull : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
