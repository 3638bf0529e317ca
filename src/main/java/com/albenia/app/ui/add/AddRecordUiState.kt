/*
 * Holds the add-record form as an immutable value whose spending totals are derived from the dish
 * list each time they are read.
 */
package com.albenia.app.ui.add

import com.albenia.app.model.DishItem
import com.albenia.app.model.Rating
import com.albenia.app.model.Visibility

data class AddRecordUiState(
    val shopName: String = "",
    val rating: Rating? = null,
    val dishes: List<DishItem> = listOf(DishItem()),
    val peopleCount: Int = 1,
    val province: String = "",
    val city: String = "",
    val district: String = "",
    val detailAddress: String = "",
    val category: String = "",
    val notes: String = "",
    val tags: List<String> = emptyList(),
    val shopPhotos: List<String> = emptyList(),
    val visibility: Visibility = Visibility.PUBLIC,
    val showAddressPicker: Boolean = false,
    val addressPickIndex: Int = 0
) {
    /**
     * Computed on every read, so it always reflects the current dishes.
     */
    val totalAmount: Double get() = dishes.sumOf { it.price }
    /**
     * Returns 0.0 when peopleCount is zero or negative instead of dividing, e.g. a total of 90.0
     * for 3 people gives 30.0.
     */
    val avgAmount: Double get() = if (peopleCount > 0) totalAmount / peopleCount else 0.0
}
