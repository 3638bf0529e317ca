/*
 * Keeps the list of memory collections in a StateFlow and mirrors it to SharedPreferences. init
 * loads the stored list and must run before any change is persisted, because saveAll does nothing
 * while prefs is null. Each mutator transforms the list through update, then saveAll rewrites the
 * whole current list under indexed keys. Observers of collections therefore see every change
 * before it is written.
 */
package com.albenia.app.data

import android.content.Context
import android.content.SharedPreferences
import com.albenia.app.model.Collection
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 记忆合集存储
 * 使用 SharedPreferences 持久化
 */
object CollectionRepository {
    private var prefs: SharedPreferences? = null
    private val _collections = MutableStateFlow<List<Collection>>(emptyList())
    val collections: StateFlow<List<Collection>> = _collections.asStateFlow()

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("albenia_collections", Context.MODE_PRIVATE)
        // 简单持久化：prefs 中存 count，再按索引存各字段
        val count = prefs!!.getInt("count", 0)
        val list = mutableListOf<Collection>()
        for (i in 0 until count) {
            val id = prefs!!.getLong("id_$i", 0)
            val title = prefs!!.getString("title_$i", "") ?: ""
            val desc = prefs!!.getString("desc_$i", "") ?: ""
            // The ids are read back from the comma-joined string that saveAll writes.
            val recordIdsStr = prefs!!.getString("recordIds_$i", "") ?: ""
            val recordIds = if (recordIdsStr.isNotBlank()) {
                // Any piece that is not a whole number makes toLong throw, which aborts init
                // before the list is published.
                recordIdsStr.split(",").map { it.toLong() }
            } else emptyList()
            val dateStr = prefs!!.getString("date_$i", "") ?: ""
            // An entry with no stored date gets today's date as its creation date.
            val createdAt = if (dateStr.isNotBlank()) LocalDate.parse(dateStr) else LocalDate.now()
            // Entries with a blank title are dropped. The next saveAll then renumbers the
            // remaining entries from 0.
            if (title.isNotBlank()) {
                list.add(Collection(id, title, desc, recordIds, createdAt))
            }
        }
        // Replaces the in-memory list outright, discarding anything added before init ran.
        _collections.value = list
    }

    fun createCollection(title: String, description: String = ""): Collection {
        val collection = Collection(title = title, description = description)
        _collections.update { it + collection }
        saveAll()
        return collection
    }

    fun deleteCollection(id: Long) {
        _collections.update { it.filter { c -> c.id != id } }
        saveAll()
    }

    fun addRecordToCollection(collectionId: Long, recordId: Long) {
        _collections.update { list ->
            list.map { c ->
                if (c.id == collectionId && recordId !in c.recordIds) {
                    c.copy(recordIds = c.recordIds + recordId)
                } else c
            }
        }
        saveAll()
    }

    fun removeRecordFromCollection(collectionId: Long, recordId: Long) {
        _collections.update { list ->
            list.map { c ->
                if (c.id == collectionId) {
                    // Removes every occurrence of recordId. A collection that lacks it is copied
                    // unchanged.
                    c.copy(recordIds = c.recordIds.filter { it != recordId })
                } else c
            }
        }
        saveAll()
    }

    fun getCollection(id: Long): Collection? = _collections.value.find { it.id == id }

    private fun saveAll() {
        val editor = prefs?.edit() ?: return
        val list = _collections.value
        // Keys for indices at or past the new count, left from a longer earlier list, stay stored.
        // init never reads them because it stops at count.
        editor.putInt("count", list.size)
        list.forEachIndexed { i, c ->
            editor.putLong("id_$i", c.id)
            editor.putString("title_$i", c.title)
            editor.putString("desc_$i", c.description)
            editor.putString("recordIds_$i", c.recordIds.joinToString(","))
            editor.putString("date_$i", c.createdAt.toString())
        }
        // apply commits to memory at once and writes to disk in the background, so no result is
        // reported.
        editor.apply()
    }
}
