/*
 * Binds one record to a Long-taking click callback, so invoking it passes that record's id.
 */
package com.albenia.app.ui.calendar

import com.albenia.app.model.FoodRecord

internal class CalendarRecordClickAction(
    private val onRecordClick: (Long) -> Unit,
    private val record: FoodRecord
) : () -> Unit {
    override fun invoke() {
        onRecordClick(record.id)
    }
}
