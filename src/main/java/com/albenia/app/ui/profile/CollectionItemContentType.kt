package com.albenia.app.ui.profile

// Maps a list index to the content type of the collection at that index.
class CollectionItemContentType(
    private val contentType: (com.albenia.app.model.Collection) -> Any?,
    private val items: List<com.albenia.app.model.Collection>
) : (Int) -> Any? {
    /**
     * The index must lie within items, and the content type may be null.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
