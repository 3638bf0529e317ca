/*
 * Launches MainActivity under Robolectric and checks two things. The first screen must be the home
 * page with its empty-state text and calendar entry. A record passed to RecordRepository must also
 * be written to Room and read back equal. The reset rule at order 0 runs before the activity rule
 * at order 1, so the repositories start from their first state when the activity initialises them.
 */
package com.albenia.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.albenia.app.data.AppDatabase
import com.albenia.app.data.RecordRepository
import com.albenia.app.model.Address
import com.albenia.app.model.DishItem
import com.albenia.app.model.Rating
import com.albenia.app.model.Visibility
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @get:Rule(order = 0) val reset = ResetRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test fun startsOnHome() {
        rule.onNodeWithText("美食记").assertIsDisplayed()
        rule.onNodeWithText("我的记录").assertIsDisplayed()
        rule.onNodeWithText("还没有探店记录哦，快去发现美食吧！").assertIsDisplayed()
        rule.onNodeWithText("日历").assertIsDisplayed()
    }

    /**
     * Every field of the sample is filled, including a dish with a photo and a rating, so any
     * field that storage loses or alters fails the equality check below.
     */
    @Test fun addedRecordComesBackFromDatabase() {
        val record = sampleRecord(4242L, "老街火锅") {
            copy(
                rating = Rating.CROWN,
                dishes = listOf(DishItem("毛肚", 58.5, photoUri = "content://p/1", rating = Rating.FIRE), DishItem("鸭肠", 32.0)),
                numberOfPeople = 3,
                address = Address("四川省", "成都市", "锦江区"),
                detailAddress = "春熙路 1 号",
                tags = listOf("朋友聚餐", "排队久"),
                category = "🍲 火锅",
                notes = "辣",
                photos = listOf("content://shop/1", "content://shop/2"),
                visibility = Visibility.FRIENDS,
                createdAt = LocalDate.of(2026, 3, 5),
                likes = 7
            )
        }
        RecordRepository.addRecord(record)
        val dao = AppDatabase.getInstance(rule.activity).recordDao()
        // The insert is asynchronous, so the DAO is polled until row 4242 appears, up to the 10 s
        // limit of waitFor.
        rule.waitFor { runBlocking { dao.getById(4242L) } != null }
        // The stored row is mapped back with toFoodRecord so it can be compared with the record as
        // it was added.
        assertEquals(record, runBlocking { dao.getById(4242L) }!!.toFoodRecord())
    }
}
