package com.albenia.app.ui.profile

// Maps a list index to the key of the collection at that index.
class CollectionItemKey(
    private val key: (com.albenia.app.model.Collection) -> Any,
    private val items: List<com.albenia.app.model.Collection>
) : (Int) -> Any {
    /**
     * The index must lie within items, and the keys must be unique across items.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
