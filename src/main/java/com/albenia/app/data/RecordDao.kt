/*
 * Room data access for the food_records table, with suspend functions for writes and single
 * lookups and a Flow for the full list.
 */
package com.albenia.app.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface RecordDao {
    /**
     * REPLACE makes inserting an existing id overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(record: RoomFoodRecord)

    @Update
    suspend fun update(record: RoomFoodRecord)

    @Delete
    suspend fun delete(record: RoomFoodRecord)

    /**
     * Newest createdAt first; Room re-emits the list whenever the table changes.
     */
    @Query("SELECT * FROM food_records ORDER BY createdAt DESC")
    fun getAllMyRecords(): Flow<List<RoomFoodRecord>>

    @Query("SELECT * FROM food_records WHERE id = :id")
    suspend fun getById(id: Long): RoomFoodRecord?

    @Query("DELETE FROM food_records WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("SELECT COUNT(*) FROM food_records")
    suspend fun getCount(): Int
}
