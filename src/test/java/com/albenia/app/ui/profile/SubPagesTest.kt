/*
 * UI tests for the profile sub-pages on a tall screen. They cover tag management and its effect on
 * the home filter sheet, and CSV export with and without records. They also cover the about and
 * privacy pages, and a friend search with no match.
 */
package com.albenia.app.ui.profile

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.albenia.app.MainActivity
import com.albenia.app.ResetRule
import com.albenia.app.data.RecordRepository
import com.albenia.app.data.UserRepository
import com.albenia.app.model.Address
import com.albenia.app.model.DishItem
import com.albenia.app.model.Rating
import com.albenia.app.sampleRecord
import com.albenia.app.click
import com.albenia.app.gone
import com.albenia.app.shown
import com.albenia.app.waitFor
import java.io.File
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h2400dp")
class SubPagesTest {
    @get:Rule(order = 0) val reset = ResetRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun open(entry: String) { rule.click("我的"); rule.click(entry) }

    @Test fun tagManagementAddsAndRemovesTags() {
        open("标签管理")
        val before = UserRepository.getGlobalTags().value.size
        // Pressing 添加 with an empty field adds nothing.
        rule.click("添加")
        assertEquals(before, UserRepository.getGlobalTags().value.size)
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("江湖菜")
        rule.click("添加")
        rule.shown("江湖菜 ✕")
        // Preset tags can be removed as well as added.
        rule.click("深夜食堂 ✕")
        rule.gone("深夜食堂 ✕")
        // The second field and the second 添加 button add a category rather than a tag.
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("🥘 湘菜")
        rule.onAllNodesWithText("添加")[1].performClick()
        rule.shown("🥘 湘菜")
        // The home filter sheet lists the tags as changed above.
        rule.click("‹ 返回"); rule.click("首页"); rule.click("筛选")
        rule.shown("江湖菜"); rule.gone("深夜食堂")
    }

    @Test fun dataExportWritesCsvOnlyWithRecords() {
        // The test expects the export in the external files directory, or in internal files when
        // getExternalFilesDir returns null.
        val dir = rule.activity.getExternalFilesDir(null) ?: rule.activity.filesDir
        open("数据导出")
        rule.click("导出")
        rule.shown("没有可导出的记录")
        // With no records the export writes no file; listFiles may return null, hence
        // isNullOrEmpty.
        assertTrue(dir.listFiles { f -> f.name.endsWith(".csv") }.isNullOrEmpty())

        // The comma in the shop name checks that the field is quoted in the CSV.
        RecordRepository.addRecord(sampleRecord(7, "老街, 火锅") {
            copy(rating = Rating.FIRE, dishes = listOf(DishItem("毛肚", 90.0)), numberOfPeople = 3,
                address = Address("四川省", "成都市", "锦江区"), detailAddress = "春熙路", category = "🍲 火锅",
                tags = listOf("朋友聚餐", "排队久"), notes = "辣", createdAt = LocalDate.of(2026, 5, 1))
        })
        rule.waitFor { rule.onAllNodesWithText("共 1 条记录").fetchSemanticsNodes().isNotEmpty() }
        rule.click("导出")
        val csv = dir.listFiles { f -> f.name.endsWith(".csv") }!!.single().readLines()
        rule.shown("已导出到 ${dir.listFiles { f -> f.name.endsWith(".csv") }!!.single().absolutePath}")
        assertEquals("日期,店名,评分,总价,人数,人均,地址,分类,标签,备注", csv[0])
        // Rating FIRE exports as 夯爆了, the total 90 as 90.00, and the per-person figure as 90 / 3 =
        // 30.00. The address joins province, city and district with no separator, then a space and
        // the detail, and the tags are joined with /.
        assertEquals("2026-05-01,\"老街, 火锅\",夯爆了,90.00,3,30.00,四川省成都市锦江区 春熙路,🍲 火锅,朋友聚餐/排队久,辣", csv[1])
        // The file holds the header plus one row per record.
        assertEquals(2, csv.size)
    }

    @Test fun aboutAndPrivacyShowTextAndGoBack() {
        open("关于")
        rule.shown("版本 1.0")
        rule.click("‹ 返回")
        rule.click("隐私政策")
        rule.onNodeWithText("不会上传任何数据", substring = true).assertExists()
        rule.click("‹ 返回")
        rule.shown("关于")
    }

    // A text field in a dialog never gets idle under the tall class qualifiers: use the default screen.
    @Config(qualifiers = "w320dp-h470dp")
    @Test fun friendsSearchWithoutMatch() {
        // The friends entry has to be scrolled into view on this small screen.
        rule.click("我的"); rule.onNodeWithText("我的好友").performScrollTo().performClick()
        rule.shown("还没有好友")
        rule.click("+ 添加")
        rule.shown("添加好友")
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("不存在的人")
        rule.shown("未找到相关用户")
    }
}
