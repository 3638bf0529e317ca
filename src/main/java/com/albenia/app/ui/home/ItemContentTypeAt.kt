/*
 * Adapts a per-item content-type function into a function of list index.
 */
package com.albenia.app.ui.home

/** 按下标取列表项，再求其内容类型。 */
class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside 0 until items.size throws IndexOutOfBoundsException.
        return contentType.invoke(items[index])
    }
}
