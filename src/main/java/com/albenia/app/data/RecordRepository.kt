/*
 * Keeps the user's own food records, a wishlist and a set of liked record ids as StateFlows that
 * screens can observe. Own records are mirrored from the Room DAO once init has run: writes change
 * the in-memory list at once and persist on a background IO scope, and each database emission
 * replaces the whole list. Wishlist and like state live only in memory here. Stats are computed on
 * demand from the current snapshot of own records.
 */
package com.albenia.app.data

import android.content.Context
import com.albenia.app.model.Address
import com.albenia.app.model.FoodRecord
import com.albenia.app.model.Rating
import java.time.YearMonth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

object RecordRepository {
    private val scope = CoroutineScope(Dispatchers.IO)

    private var dao: RecordDao? = null

    // ── 我的记录 ──────────────────────────────────────────────
    private val _myRecords = MutableStateFlow<List<FoodRecord>>(emptyList())
    val myRecords: StateFlow<List<FoodRecord>> = _myRecords.asStateFlow()
    /**
     * Alias of myRecords, so both names observe the same flow.
     */
    val records: StateFlow<List<FoodRecord>> = myRecords

    private val communityRecords = emptyList<FoodRecord>()

    // ── 想去清单 ─────────────────────────────────────────────
    private val _wishlist = MutableStateFlow<List<FoodRecord>>(emptyList())
    val wishlist: StateFlow<List<FoodRecord>> = _wishlist.asStateFlow()

    // ── 点赞状态 ─────────────────────────────────────────────
    private val _likedRecords = MutableStateFlow<Set<Long>>(emptySet())
    val likedRecords: StateFlow<Set<Long>> = _likedRecords.asStateFlow()

    // ── Room 初始化 ───────────────────────────────────────────

    fun init(context: Context) {
        // Makes init idempotent, so a second call does not start a second collector.
        if (dao != null) return
        dao = AppDatabase.getInstance(context).recordDao()
        // The collector runs on the IO scope for as long as the DAO flow emits, so each emission
        // overwrites any in-memory edits made since the last one.
        scope.launch {
            dao!!.getAllMyRecords().collect { rows ->
                _myRecords.value = rows.map { it.toFoodRecord() }
            }
        }
    }

    // ── 我的记录 CRUD ─────────────────────────────────────────

    fun addRecord(record: FoodRecord) {
        // New records go to the front of the list, so the newest appears first.
        _myRecords.update { list -> (listOf(record) + list).toMutableList() }
        dao?.let { scope.launch { it.insert(RoomFoodRecord.fromFoodRecord(record)) } }
    }

    fun updateRecord(record: FoodRecord) {
        // An unknown id leaves the in-memory list unchanged, yet the record is still passed to the
        // DAO's insert below.
        _myRecords.update { list ->
            list.toMutableList().also { copy ->
                val i = copy.indexOfFirst { it.id == record.id }
                if (i >= 0) copy[i] = record
            }
        }
        dao?.let { scope.launch { it.insert(RoomFoodRecord.fromFoodRecord(record)) } }
    }

    fun deleteRecord(recordId: Long) {
        _myRecords.update { list -> list.filter { it.id != recordId }.toMutableList() }
        dao?.let { scope.launch { it.deleteById(recordId) } }
    }

    /**
     * Searches the current own-records snapshot first, then the community list.
     */
    fun getRecordById(recordId: Long): FoodRecord? {
        return _myRecords.value.find { it.id == recordId }
            ?: communityRecords.find { it.id == recordId }
    }

    fun getFriendRecords(): List<FoodRecord> = emptyList()

    fun getRecommendedRecords(): List<FoodRecord> = emptyList()

    // ── 想去清单操作 ─────────────────────────────────────────

    fun addToWishlist(record: FoodRecord) {
        // Duplicate ids are ignored.
        _wishlist.update { list ->
            if (list.any { it.id == record.id }) list
            else (list + record).toMutableList()
        }
    }

    /**
     * Wishlist changes are not sent to the DAO, so they last only as long as this object.
     */
    fun removeFromWishlist(recordId: Long) {
        _wishlist.update { list -> list.filter { it.id != recordId }.toMutableList() }
    }

    fun isInWishlist(recordId: Long): Boolean = _wishlist.value.any { it.id == recordId }

    fun addManualWishlist(name: String, address: String, note: String) {
        // The id is the current time in milliseconds, so two calls within the same millisecond
        // share an id and the second is dropped by the duplicate check in addToWishlist.
        val record = FoodRecord(
            id = System.currentTimeMillis(),
            shopName = name,
            detailAddress = address,
            tags = listOf("想去"),
            notes = note
        )
        addToWishlist(record)
    }

    // ── 点赞操作 ─────────────────────────────────────────────

    fun toggleLike(recordId: Long) {
        // Flips membership: with {5}, toggling 5 gives {} and toggling 7 gives {5, 7}.
        _likedRecords.update { set ->
            if (recordId in set) set - recordId else set + recordId
        }
    }

    fun isLiked(recordId: Long): Boolean = recordId in _likedRecords.value

    // ── 统计 ─────────────────────────────────────────────────

    data class Stats(val total: Int, val monthly: Int, val goodRate: Double, val badRate: Double)

    fun getStats(): Stats {
        val records = _myRecords.value
        val total = records.size
        /**
         * Counts records whose createdAt falls in the current calendar month.
         */
        val monthly = records.count { YearMonth.from(it.createdAt) == YearMonth.now() }
        /**
         * The total > 0 guard avoids dividing by zero, so an empty list reports 0.0 rather than
         * NaN.
         */
        val goodRate = if (total > 0)
            /**
             * Gives a percentage: with 10 records, 3 FIRE and 1 CROWN, the result is 4 / 10 * 100
             * = 40.0.
             */
            records.count { it.rating == Rating.FIRE || it.rating == Rating.CROWN }.toDouble() / total * 100
        else 0.0
        val badRate = if (total > 0)
            records.count { it.rating == Rating.NPC || it.rating == Rating.SKULL }.toDouble() / total * 100
        else 0.0
        return Stats(total, monthly, goodRate, badRate)
    }
}
