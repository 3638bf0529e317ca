/*
 * Converts between FoodRecord and a Room row in the food_records table, field for field, keyed by
 * the caller-supplied id. toFoodRecord and fromFoodRecord are the only crossing points, so a field
 * added to either type must be added to both conversions.
 */
package com.albenia.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.albenia.app.model.Address
import com.albenia.app.model.DishItem
import com.albenia.app.model.FoodRecord
import com.albenia.app.model.Rating
import com.albenia.app.model.Visibility
import java.time.LocalDate

/**
 * 本地存储用的餐厅记录，与 FoodRecord 互相转换
 */
@Entity(tableName = "food_records")
data class RoomFoodRecord(
    @PrimaryKey val id: Long,
    val ownerUserId: String = "me",
    val shopName: String = "",
    val rating: Rating? = null,
    val dishes: List<DishItem> = listOf(DishItem()),
    val numberOfPeople: Int = 1,
    val address: Address = Address(),
    val category: String = "",
    val detailAddress: String = "",
    val tags: List<String> = listOf(),
    val notes: String = "",
    val photos: List<String> = listOf(),
    val receiptPhoto: String? = null,
    val visibility: Visibility = Visibility.PUBLIC,
    val createdAt: LocalDate = LocalDate.now(),
    val likes: Int = 0
) {
    /**
     * Arguments are passed by position, so they must follow FoodRecord's constructor order rather
     * than this class's field order; here detailAddress and tags come before category.
     */
    fun toFoodRecord(): FoodRecord {
        return FoodRecord(id, ownerUserId, shopName, rating, dishes, numberOfPeople, address, detailAddress, tags,category, notes, photos, receiptPhoto, visibility, createdAt, likes)
    }
    companion object {
        fun fromFoodRecord(r: FoodRecord): RoomFoodRecord {
            // Named arguments make this direction independent of parameter order, and every field
            // is copied, so the defaults above never apply here.
            return RoomFoodRecord(
                id = r.id, ownerUserId = r.ownerUserId, shopName = r.shopName, rating = r.rating, dishes = r.dishes, numberOfPeople = r.numberOfPeople, address = r.address, category = r.category, detailAddress = r.detailAddress, tags = r.tags, notes = r.notes, photos = r.photos, receiptPhoto = r.receiptPhoto, visibility = r.visibility, createdAt = r.createdAt, likes = r.likes
            )
        }
    }
}
