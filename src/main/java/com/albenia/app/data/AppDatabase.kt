/*
 * Provides one Room database per process, holding RoomFoodRecord rows with RoomConverters applied.
 * Callers reach it through getInstance and then recordDao.
 */
package com.albenia.app.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [RoomFoodRecord::class], version = 2, exportSchema = false)
@TypeConverters(RoomConverters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun recordDao(): RecordDao

    companion object {
        @Volatile private var INSTANCE: AppDatabase? = null
        fun getInstance(context: Context): AppDatabase {
            // The lock-free volatile read serves calls after setup, and the second null check
            // inside synchronized stops two threads that raced past the first check from building
            // two databases.
            return INSTANCE ?: synchronized(this) {
                // Building on applicationContext keeps the singleton from holding a caller's
                // context. fallbackToDestructiveMigration drops and recreates the tables when the
                // stored version differs, which loses existing records.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "albenia.db"
                )
                .fallbackToDestructiveMigration()
                .build()
                .also { INSTANCE = it }
            }
        }
    }
}
