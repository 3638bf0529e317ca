/*
 * Adapts a per-item key function into a function of list index, so the index must lie within
 * items.
 */
package com.albenia.app.ui.home

/** 按下标取列表项，再求其 key。 */
class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
