/*
 * Drives the add-record form through MainActivity and checks the results in RecordRepository and
 * DraftRepository. One test saves a full record, finds it on the home page and edits its name. The
 * other stores a draft and later saves it as a record.
 */
package com.albenia.app.ui.add

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.albenia.app.MainActivity
import com.albenia.app.ResetRule
import com.albenia.app.data.DraftRepository
import com.albenia.app.data.RecordRepository
import com.albenia.app.model.Address
import com.albenia.app.model.DishItem
import com.albenia.app.model.Rating
import com.albenia.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AddRecordFlowTest {
    @get:Rule(order = 0) val reset = ResetRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    /**
     * Fills the first field that still shows the placeholder. The test relies on a filled field no
     * longer showing it, so a second call with 菜名 or ¥ reaches the next dish row.
     */
    private fun type(placeholder: String, value: String) =
        rule.onAllNodesWithText(placeholder)[0].performScrollTo().performTextInput(value)

    @Test fun savesRecordShownOnHomeThenEditsIt() {
        rule.onNodeWithContentDescription("添加").performClick()
        type("输入店名", "老街火锅")
        click("顶级")
        type("菜名", "毛肚"); type("¥", "58")
        type("菜名", "鸭肠"); type("¥", "62")
        // One press of + gives the 2 people asserted below, so the home page shows ¥60 per person,
        // (58 + 62) / 2.
        click("+")
        click("📍 选择省 / 市 / 区")
        click("四川省"); click("成都市"); click("锦江区")
        click("朋友聚餐")
        rule.onNodeWithText("保存").performClick()

        rule.waitFor { rule.onAllNodesWithText("¥60").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("老街火锅").assertExists()
        // single() also fails if the save created more than one record.
        val saved = RecordRepository.myRecords.value.single()
        assertEquals(Rating.CROWN, saved.rating)
        assertEquals(listOf(DishItem("毛肚", 58.0), DishItem("鸭肠", 62.0)), saved.dishes)
        assertEquals(2, saved.numberOfPeople)
        assertEquals(Address("四川省", "成都市", "锦江区"), saved.address)
        assertEquals(listOf("朋友聚餐"), saved.tags)

        rule.onNodeWithText("老街火锅").performClick()
        rule.onNodeWithText("编辑").performClick()
        // Matches the editable field that holds the shop name rather than other text nodes showing
        // the same name.
        rule.onNode(hasSetTextAction() and hasText("老街火锅")).performTextReplacement("新街火锅")
        rule.onNodeWithText("保存").performClick()
        rule.waitFor { RecordRepository.myRecords.value.map { it.shopName } == listOf("新街火锅") }
        // Editing keeps the id and every other field, and it updates the record in place instead
        // of adding a new one.
        assertEquals(saved.copy(shopName = "新街火锅"), RecordRepository.myRecords.value.single())
    }

    @Test fun draftIsListedAndBecomesARecord() {
        rule.onNodeWithContentDescription("添加").performClick()
        type("输入店名", "面馆")
        rule.onNodeWithText("存草稿").performClick()
        rule.waitFor { rule.onAllNodesWithText("我的记录").fetchSemanticsNodes().isNotEmpty() }
        // Saving a draft leaves the record list empty.
        assertEquals(emptyList<Any>(), RecordRepository.myRecords.value)
        DraftRepository.init(rule.activity) // read back from SharedPreferences
        val draft = DraftRepository.drafts.value.single()
        assertEquals("面馆", draft.shopName)

        rule.onAllNodesWithText("我的")[0].performClick()
        click("草稿箱")
        click("编辑")
        rule.onNodeWithText("保存").performClick()
        // Saving an opened draft creates a record with the draft's id and removes the draft from
        // the box.
        rule.waitFor { RecordRepository.myRecords.value.any { it.id == draft.id } }
        assertEquals(emptyList<Any>(), DraftRepository.drafts.value)
        rule.onNodeWithText("草稿箱是空的").assertExists()
    }
}
