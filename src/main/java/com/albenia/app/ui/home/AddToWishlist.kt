/*
 * Zero-argument handler that, each time it is invoked, passes its captured record to
 * RecordRepository.addToWishlist.
 */
package com.albenia.app.ui.home

import com.albenia.app.data.RecordRepository
import com.albenia.app.model.FoodRecord

internal class AddToWishlist(
    private val record: FoodRecord,
) : (() -> Unit) {
    override fun invoke() {
        RecordRepository.addToWishlist(record)
    }
}
