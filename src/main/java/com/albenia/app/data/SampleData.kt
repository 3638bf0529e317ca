/*
 * Exposes an always-empty list of FoodRecord sample entries.
 */
package com.albenia.app.data

import com.albenia.app.model.FoodRecord

object SampleData {
    val records: List<FoodRecord> = emptyList()
}
