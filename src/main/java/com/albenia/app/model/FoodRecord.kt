/*
 * Holds one food diary entry as an immutable record, with the bill total and per-person share
 * worked out from its dishes on every read.
 */
package com.albenia.app.model

import java.time.LocalDate

/** A food diary record */
data class FoodRecord(
    val id: Long = 0,
    val ownerUserId: String = "me",
    val shopName: String = "",
    val rating: Rating? = null,
    val dishes: List<DishItem> = listOf(DishItem()),
    val numberOfPeople: Int = 1,
    val address: Address = Address(),
    val detailAddress: String = "",
    val tags: List<String> = emptyList(),
    val category: String = "",
    val notes: String = "",
    val photos: List<String> = emptyList(),
    val receiptPhoto: String? = null,
    val visibility: Visibility = Visibility.PUBLIC,
    val createdAt: LocalDate = LocalDate.now(),
    val likes: Int = 0
) {
    /**
     * Recomputed on each access by summing dish prices, so dishes priced 30 and 50 give 80.0, and
     * an empty list gives 0.0.
     */
    val totalAmount: Double get() = dishes.sumOf { it.price }
    /**
     * Splits the total by party size, so 80.0 for 2 people gives 40.0; a count of zero or below
     * returns 0.0 rather than dividing.
     */
    val avgPerPerson: Double get() = if (numberOfPeople > 0) totalAmount / numberOfPeople else 0.0
}
