package com.albenia.app.ui.profile

// Default content type for list items: always null.
object NullContentType : (Any?) -> Nothing? {
    /**
     * Every item gets the same null content type, so none is distinguished.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
