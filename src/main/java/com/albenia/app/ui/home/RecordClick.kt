/*
 * Zero-argument handler that binds one record to an id callback, so the callback receives only
 * record.id.
 */
package com.albenia.app.ui.home

import com.albenia.app.model.FoodRecord

/** 列表卡片点击，传出记录 id。 */
internal class RecordClick(
    private val onRecordClick: (Long) -> Unit,
    private val record: FoodRecord,
) : (() -> Unit) {
    override fun invoke() {
        onRecordClick(record.id)
    }
}
