/*
 * UI tests for the profile tab through MainActivity: editing the nickname, switching the theme,
 * opening each entry page, managing collections and showing the empty following page. Persistence
 * is checked with two calls. ResetRule.reset drops the in-memory state, and then the repository's
 * init must read the saved values back from storage.
 */
package com.albenia.app.ui.profile

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.albenia.app.MainActivity
import com.albenia.app.ResetRule
import com.albenia.app.data.CollectionRepository
import com.albenia.app.data.RecordRepository
import com.albenia.app.data.UserRepository
import com.albenia.app.sampleRecord
import com.albenia.app.ui.theme.ThemeManager
import com.albenia.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProfileTest {
    @get:Rule(order = 0) val reset = ResetRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    private fun openEntry(entry: String) { rule.onNodeWithText("我的").performClick(); click(entry) }
    private fun typeAndSave(text: String) {
        // Expects exactly one editable field on screen when called.
        rule.onNode(hasSetTextAction()).performTextReplacement(text)
        rule.onNodeWithText("保存").performClick()
    }

    @Test fun profileEditsNicknameThemeAndOpensEntries() {
        rule.onNodeWithText("我的").performClick()
        click("美食猎人小王")
        typeAndSave("吃货阿飞")
        rule.onNodeWithText("吃货阿飞").assertIsDisplayed()
        assertEquals("吃货阿飞", UserRepository.currentUser.value.nickname)
        click("吃货阿飞")
        // A blank nickname closes the dialog but keeps the old name.
        typeAndSave("  ")
        rule.onNodeWithText("保存").assertDoesNotExist()
        assertEquals("吃货阿飞", UserRepository.currentUser.value.nickname)

        click("深色")
        // 深色 sets ThemeManager.mode to 1.
        assertEquals(1, ThemeManager.mode.value)

        // Each entry opens a page with its title and a back button. After going back no back
        // button remains, so each page sits one level below the profile.
        for (page in listOf("草稿箱", "我的合集", "想去清单", "我的好友", "我的关注", "我的粉丝", "标签管理", "数据导出", "隐私政策", "关于")) {
            click(page)
            rule.onNodeWithText(page).assertIsDisplayed()
            rule.onNodeWithText("‹ 返回").performClick()
            rule.onNodeWithText("‹ 返回").assertDoesNotExist()
        }

        val prefs = rule.activity.getSharedPreferences("albenia_user", Context.MODE_PRIVATE)
        // The nickname is stored under the key nickname in the albenia_user preferences.
        assertEquals("吃货阿飞", prefs.getString("nickname", null))
        // Reset drops the in-memory nickname, and init then reloads the saved one.
        ResetRule.reset()
        assertNotEquals("吃货阿飞", UserRepository.currentUser.value.nickname)
        UserRepository.init(rule.activity)
        assertEquals("吃货阿飞", UserRepository.currentUser.value.nickname)
    }

    @Test fun collectionsCreateListRemoveDeleteAndPersist() {
        RecordRepository.addRecord(sampleRecord(501L, "老街火锅"))
        openEntry("我的合集")
        rule.onNodeWithText("+ 新建").performClick()
        // Pressing 创建 with an empty name keeps the dialog open.
        rule.onNodeWithText("创建").performClick()
        rule.onNodeWithText("新建合集").assertIsDisplayed()
        // The name goes into the first editable field of the dialog.
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("周末探店")
        rule.onNodeWithText("创建").performClick()
        rule.onNodeWithText("新建合集").assertDoesNotExist()
        val id = CollectionRepository.collections.value.single().id

        // The record is added through the repository rather than the UI, and the count on the
        // collection card follows.
        CollectionRepository.addRecordToCollection(id, 501L)
        rule.onNodeWithText("1 条记录").assertIsDisplayed()
        click("周末探店")
        rule.waitFor { rule.onAllNodesWithText("老街火锅").fetchSemanticsNodes().isNotEmpty() }
        // 移除 takes the record out of the collection only; the collection stays, now with no ids.
        rule.onNodeWithText("移除").performClick()
        rule.onNodeWithText("老街火锅").assertDoesNotExist()
        assertEquals(emptyList<Long>(), CollectionRepository.getCollection(id)!!.recordIds)
        rule.onNodeWithText("‹ 返回").performClick()
        rule.onNodeWithText("删除").performClick()
        rule.onNodeWithText("还没有合集", substring = true).assertIsDisplayed()
        assertEquals(0, CollectionRepository.collections.value.size)

        // A second collection holding one record must survive a reset and reload equal to the list
        // saved before it.
        val kept = CollectionRepository.createCollection("夜宵", "深夜").id
        CollectionRepository.addRecordToCollection(kept, 501L)
        val saved = CollectionRepository.collections.value
        ResetRule.reset()
        assertEquals(0, CollectionRepository.collections.value.size)
        CollectionRepository.init(rule.activity)
        assertEquals(saved, CollectionRepository.collections.value)
    }

    @Test fun followingPageShowsEmptyText() {
        openEntry("我的关注")
        rule.onNodeWithText("还没有关注任何人").assertIsDisplayed()
    }
}
