/*
 * Drives the search screen end to end through the running activity. The test seeds three records,
 * opens search, and checks the result count as it types queries, reuses history, applies rating,
 * region and price filters, and switches between list, grid and map views. The helpers locate edit
 * fields by position, scroll before tapping, and wait on the "共 n 条" count text, because the
 * results update asynchronously.
 */
package com.albenia.app.ui.search

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.albenia.app.MainActivity
import com.albenia.app.ResetRule
import com.albenia.app.data.RecordRepository
import com.albenia.app.model.Address
import com.albenia.app.model.DishItem
import com.albenia.app.model.Rating
import com.albenia.app.sampleRecord
import com.albenia.app.waitFor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SearchScreenTest {
    /**
     * Order 0 makes the repository reset run before the compose rule launches the activity, so the
     * test starts from only the records it adds.
     */
    @get:Rule(order = 0) val reset = ResetRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val shops = listOf("川味小馆", "京城烤鸭", "沪上面馆")
    /**
     * Picks the i-th node that accepts text. Index 0 is the search box, and index 1 only exists
     * once the filter panel is open.
     */
    private fun field(i: Int) = rule.onAllNodes(hasSetTextAction())[i]
    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    /**
     * Blocks until the summary reads "共 n 条". Every step that changes filtering is followed by
     * this wait so that assertions never see a stale list.
     */
    private fun count(n: Int) = rule.waitFor { rule.onAllNodesWithText("共 $n 条").fetchSemanticsNodes().isNotEmpty() }

    @Test fun searchFilterHistoryAndViews() {
        RecordRepository.addRecord(sampleRecord(1, shops[0]) {
            copy(rating = Rating.FIRE, dishes = listOf(DishItem("麻婆豆腐", 60.0)), address = Address("四川省", "成都市", "锦江区"))
        })
        RecordRepository.addRecord(sampleRecord(2, shops[1]) {
            copy(rating = Rating.CROWN, dishes = listOf(DishItem("烤鸭", 200.0)), numberOfPeople = 2,
                address = Address("北京市", "北京市", "东城区"), detailAddress = "王府井1号")
        })
        RecordRepository.addRecord(sampleRecord(3, shops[2]) {
            copy(rating = Rating.SMILE, dishes = listOf(DishItem("葱油拌面", 30.0)), address = Address("上海市", "上海市", "黄浦区"))
        })
        rule.onNodeWithText("🔍 搜索").performClick()
        count(3)

        field(0).performTextInput("麻婆")
        count(1)
        rule.onNodeWithText("川味小馆").assertIsDisplayed()
        // The IME action submits "麻婆", which stores it as a history entry that can be tapped
        // later.
        field(0).performImeAction()
        field(0).performTextReplacement("")
        count(3)
        // Tapping the history entry re-applies the query, so the count drops from 3 back to 1.
        rule.onNodeWithText("麻婆").performClick()
        count(1)
        rule.onNodeWithText("清除").performClick()
        // After "清除", the history heading disappears once the list is empty.
        rule.waitFor { rule.onAllNodesWithText("搜索历史").fetchSemanticsNodes().isEmpty() }
        field(0).performTextReplacement("")
        count(3)

        rule.onNodeWithText("筛选").performClick()
        tap("🔥 夯爆了")
        tap("👑 顶级")
        // Selecting two ratings keeps a record matching either one (FIRE or CROWN), giving 2
        // records.
        count(2)
        tap("北京市")
        count(1)
        tap("重置")
        count(3)
        // The per-person prices are 60, 200/2 = 100 and 30. Entering 50 as a minimum leaves 60 and
        // 100, which is 2 records.
        field(1).performScrollTo().performTextInput("50")
        count(2)
        tap("重置")
        count(3)
        rule.onNodeWithText("筛选").performClick()

        rule.onNodeWithText("▦ 网格").performClick()
        // Grid mode must still reach every seeded shop by scrolling its scrollable container.
        shops.forEach { rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(it)) }
        rule.onNodeWithText("🗺️ 地图").performClick()
        rule.onNodeWithText("🗺️ 地图模式（示意）").performScrollTo()
        shops.forEach { rule.onNodeWithText(it).performScrollTo() }
        // The map view shows the address as province, city, district and detail address joined
        // with no separator.
        rule.onNodeWithText("北京市北京市东城区王府井1号").performScrollTo()
        rule.onNodeWithText("🗺️ 地图").performClick()
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(shops[0]))
        // Tapping a shop opens its detail page.
        rule.onNodeWithText(shops[0]).performClick()
        rule.onNodeWithText("详情").assertIsDisplayed()
    }
}
