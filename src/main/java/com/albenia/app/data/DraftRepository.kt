/*
 * Keeps unsaved food records as an in-memory list exposed through a StateFlow, and mirrors that
 * list into SharedPreferences as one JSON array string. init opens the preferences file and loads
 * the stored array. After that, every saveDraft or deleteDraft replaces the flow value and then
 * rewrites the whole array. Calls made before init still change the in-memory list, but persistAll
 * returns without writing, so those changes are lost on restart.
 */
package com.albenia.app.data

import android.content.Context
import android.content.SharedPreferences
import com.albenia.app.model.Address
import com.albenia.app.model.DishItem
import com.albenia.app.model.FoodRecord
import com.albenia.app.model.Rating
import com.albenia.app.model.Visibility
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject

object DraftRepository {
    /**
     * Null until init runs; persistAll skips writing while it is null.
     */
    private var prefs: SharedPreferences? = null
    private val _drafts = MutableStateFlow<List<FoodRecord>>(emptyList())
    val drafts: StateFlow<List<FoodRecord>> = _drafts.asStateFlow()

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("albenia_drafts", Context.MODE_PRIVATE)
        loadAll()
    }

    fun saveDraft(record: FoodRecord) {
        // Works on a copy, so the flow receives a new list instance rather than a mutated one.
        // Example: with [A(1), B(2)], saving an edited record 2 gives [A, B'] in place, while
        // saving a new record 3 gives [C, A, B], newest first.
        val current = _drafts.value.toMutableList()
        val existingIndex = current.indexOfFirst { it.id == record.id }
        if (existingIndex >= 0) {
            current[existingIndex] = record
        } else {
            current.add(0, record)
        }
        _drafts.value = current
        persistAll()
    }

    fun deleteDraft(id: Long) {
        _drafts.value = _drafts.value.filter { it.id != id }
        persistAll()
    }

    fun getDraft(id: Long): FoodRecord? {
        return _drafts.value.find { it.id == id }
    }

    private fun persistAll() {
        // The whole list is serialized on every change, and apply() queues the disk write
        // asynchronously.
        val editor = prefs?.edit() ?: return
        val jsonArr = JSONArray()
        _drafts.value.forEach { r ->
            val obj = JSONObject().apply {
                put("id", r.id)
                put("shopName", r.shopName)
                // A missing rating is stored as an empty string, which loadAll turns back into
                // null.
                put("rating", r.rating?.name ?: "")
                put("peopleCount", r.numberOfPeople)
                put("province", r.address.province)
                put("city", r.address.city)
                put("district", r.address.district)
                put("detailAddress", r.detailAddress)
                put("notes", r.notes)
                put("category", r.category)
                put("visibility", r.visibility.name)
                put("createdAt", r.createdAt.toString())
                val dishArr = JSONArray()
                r.dishes.forEach { d ->
                    dishArr.put(JSONObject().apply {
                        put("name", d.name)
                        put("price", d.price)
                        // Optional dish fields are written only when set, so an absent key means
                        // null on reload.
                        d.photoUri?.let { put("photoUri", it) }
                        d.videoUri?.let { put("videoUri", it) }
                        d.rating?.let { put("rating", it.name) }
                    })
                }
                put("dishes", dishArr)
                put("tags", JSONArray(r.tags))
                put("photos", JSONArray(r.photos))
            }
            jsonArr.put(obj)
        }
        editor.putString("data", jsonArr.toString())
        editor.apply()
    }

    private fun loadAll() {
        // A missing key or a blank value means there are no drafts, and the list is cleared.
        val str = prefs?.getString("data", "") ?: ""
        if (str.isBlank()) {
            _drafts.value = emptyList()
            return
        }
        val list = mutableListOf<FoodRecord>()
        // Malformed JSON, or a record lacking id, dishes, tags or photos, makes these JSON calls
        // throw. Because the flow is only assigned after the loop, nothing from the stored list is
        // loaded.
        val jsonArr = JSONArray(str)
        for (i in 0 until jsonArr.length()) {
            val obj = jsonArr.getJSONObject(i)
            val dishes = mutableListOf<DishItem>()
            val dishArr = obj.getJSONArray("dishes")
            for (j in 0 until dishArr.length()) {
                val d = dishArr.getJSONObject(j)
                // A null fallback yields null for absent keys; a rating name that is not a Rating
                // constant makes valueOf throw.
                dishes.add(DishItem(
                    name = d.optString("name"),
                    price = d.optDouble("price"),
                    photoUri = d.optString("photoUri", null),
                    videoUri = d.optString("videoUri", null),
                    rating = d.optString("rating", null)?.let { Rating.valueOf(it) }
                ))
            }
            val tags = mutableListOf<String>()
            val tagArr = obj.getJSONArray("tags")
            for (j in 0 until tagArr.length()) tags.add(tagArr.getString(j))
            val photos = mutableListOf<String>()
            val photoArr = obj.getJSONArray("photos")
            for (j in 0 until photoArr.length()) photos.add(photoArr.getString(j))

            // Defaults cover partial entries: no dishes becomes one default DishItem, peopleCount
            // falls back to 1, visibility to PUBLIC and createdAt to today's date.
            list.add(FoodRecord(
                id = obj.getLong("id"),
                shopName = obj.optString("shopName"),
                rating = obj.optString("rating", "").let { if (it.isBlank()) null else Rating.valueOf(it) },
                dishes = dishes.ifEmpty { listOf(DishItem()) },
                numberOfPeople = obj.optInt("peopleCount", 1),
                address = Address(obj.optString("province"), obj.optString("city"), obj.optString("district")),
                detailAddress = obj.optString("detailAddress"),
                tags = tags,
                category = obj.optString("category"),
                notes = obj.optString("notes"),
                photos = photos,
                visibility = Visibility.valueOf(obj.optString("visibility", "PUBLIC")),
                createdAt = LocalDate.parse(obj.optString("createdAt", LocalDate.now().toString()))
            ))
        }
        _drafts.value = list
    }
}
