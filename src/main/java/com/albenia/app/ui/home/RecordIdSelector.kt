/*
 * Selector that maps a food record to its id, typed loosely as Any?.
 */
package com.albenia.app.ui.home

import com.albenia.app.model.FoodRecord

internal data object RecordIdSelector : (FoodRecord) -> Any? {
    override fun invoke(it: FoodRecord) = it.id
}
