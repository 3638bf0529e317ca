package com.albenia.app

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.albenia.app.data.AppDatabase
import com.albenia.app.data.CollectionRepository
import com.albenia.app.data.DraftRepository
import com.albenia.app.data.RecordRepository
import com.albenia.app.data.UserRepository
import com.albenia.app.model.FoodRecord
import com.albenia.app.ui.theme.ThemeManager
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.rules.TestWatcher
import org.junit.runner.Description

/**
 * Robolectric keeps the repository singletons alive across tests while each test gets fresh app
 * storage: this rule (order 0, before the activity starts) puts every repository back to its first
 * state, so that init binds to the new storage.
 */
class ResetRule : TestWatcher() {
    override fun starting(description: Description) = reset()

    companion object {
        private val initial = mutableMapOf<java.lang.reflect.Field, Any?>()

        fun reset() {
            AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.let { f ->
                (f.get(null) as AppDatabase?)?.close(); f.set(null, null)
            }
            for (obj in listOf(RecordRepository, DraftRepository, CollectionRepository, UserRepository, ThemeManager)) {
                for (f in obj.javaClass.declaredFields) {
                    f.isAccessible = true
                    val v = f.get(obj)
                    when {
                        f.name == "dao" || f.name == "prefs" -> f.set(obj, null)
                        v is MutableStateFlow<*> -> {
                            @Suppress("UNCHECKED_CAST")
                            (v as MutableStateFlow<Any?>).value = initial.getOrPut(f) { v.value }
                        }
                    }
                }
            }
        }
    }
}

/** Waits for the asynchronous Room write and the UI to settle until [condition] holds. */
fun ComposeTestRule.waitFor(condition: () -> Boolean) {
    waitUntil(10_000) { condition() }
    waitForIdle()
}

fun sampleRecord(id: Long, shop: String, block: FoodRecord.() -> FoodRecord = { this }) =
    FoodRecord(id = id, shopName = shop).block()

fun ComposeTestRule.click(text: String) = onAllNodesWithText(text).onFirst().performClick()
fun ComposeTestRule.shown(text: String) = onNodeWithText(text).assertExists()
fun ComposeTestRule.gone(text: String) = onNodeWithText(text).assertDoesNotExist()
