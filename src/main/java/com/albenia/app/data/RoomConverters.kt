/*
 * Converts model types that Room cannot store directly into TEXT and back. Dish and string lists
 * become JSON arrays, Address becomes a JSON object, and enums and dates become their names or ISO
 * text. Each from/to pair round-trips, and the dish JSON uses the same keys as the draft storage
 * in DraftRepository. The write-side converters return a default string for null input rather than
 * null.
 */
package com.albenia.app.data

import androidx.room.TypeConverter
import com.albenia.app.model.Address
import com.albenia.app.model.DishItem
import com.albenia.app.model.Rating
import com.albenia.app.model.Visibility
import java.time.LocalDate
import org.json.JSONArray
import org.json.JSONObject

class RoomConverters {

    // ── List<DishItem> ↔ String ──
    @TypeConverter
    fun fromDishList(value: List<DishItem>?): String {
        // A null list is stored as "[]", so reading it back gives an empty list, not null.
        val arr = JSONArray()
        (value ?: emptyList()).forEach { dish ->
            val obj = JSONObject().apply {
                put("name", dish.name)
                put("price", dish.price)
                dish.photoUri?.let { put("photoUri", it) }
                dish.videoUri?.let { put("videoUri", it) }
                dish.rating?.let { put("rating", it.name) }
            }
            arr.put(obj)
        }
        return arr.toString()
    }

    @TypeConverter
    fun toDishList(value: String): List<DishItem> {
        val list = mutableListOf<DishItem>()
        // Malformed text makes JSONArray throw.
        val arr = JSONArray(value)
        for (i in 0 until arr.length()) {
            val obj = arr.getJSONObject(i)
            list.add(DishItem(
                name = obj.optString("name", ""),
                price = obj.optDouble("price", 0.0),
                photoUri = if (obj.has("photoUri") && !obj.isNull("photoUri")) obj.getString("photoUri") else null,
                videoUri = if (obj.has("videoUri") && !obj.isNull("videoUri")) obj.getString("videoUri") else null,
                rating = if (obj.has("rating") && !obj.isNull("rating")) Rating.valueOf(obj.getString("rating")) else null
            ))
        }
        return list
    }

    // ── List<String> ↔ String ──
    @TypeConverter
    fun fromStringList(value: List<String>?): String {
        val arr = JSONArray()
        (value ?: emptyList()).forEach { arr.put(it) }
        return arr.toString()
    }

    @TypeConverter
    fun toStringList(value: String): List<String> {
        val list = mutableListOf<String>()
        val arr = JSONArray(value)
        for (i in 0 until arr.length()) list.add(arr.getString(i))
        return list
    }

    // ── Address ↔ String ──
    @TypeConverter
    fun fromAddress(value: Address?): String {
        // Null becomes a default Address, whose field values come from Address's own defaults.
        val a = value ?: Address()
        val obj = JSONObject().apply {
            put("province", a.province)
            put("city", a.city)
            put("district", a.district)
        }
        return obj.toString()
    }

    @TypeConverter
    fun toAddress(value: String): Address {
        val obj = JSONObject(value)
        return Address(
            province = obj.optString("province", ""),
            city = obj.optString("city", ""),
            district = obj.optString("district", "")
        )
    }

    // ── Rating ↔ String ──
    @TypeConverter
    fun fromRating(value: Rating?): String = value?.name ?: ""

    /**
     * Blank text maps back to null, matching fromRating's empty string for a null rating; any
     * other unknown name makes valueOf throw.
     */
    @TypeConverter
    fun toRating(value: String): Rating? {
        return if (value.isBlank()) null else Rating.valueOf(value)
    }

    // ── Visibility ↔ String ──
    @TypeConverter
    fun fromVisibility(value: Visibility?): String = value?.name ?: "PUBLIC"

    /**
     * Unlike toRating there is no blank check, so an empty or unknown name throws.
     */
    @TypeConverter
    fun toVisibility(value: String): Visibility = Visibility.valueOf(value)

    // ── LocalDate ↔ String ──
    @TypeConverter
    fun fromLocalDate(value: LocalDate?): String = value?.toString() ?: LocalDate.now().toString()

    /**
     * Expects yyyy-MM-dd text as produced by LocalDate.toString; a null date passed to
     * fromLocalDate is stored as the day it was written.
     */
    @TypeConverter
    fun toLocalDate(value: String): LocalDate = LocalDate.parse(value)
}
