/*
 * Tests the home feed both through the UI and through HomeViewModel. It covers the rating chips,
 * the filter sheet, price ranges, the category, cuisine and rating toggles, and the tab switch.
 * The local helper builds each record with one dish, so its price is the record total.
 */
package com.albenia.app.ui.home

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.albenia.app.MainActivity
import com.albenia.app.ResetRule
import com.albenia.app.data.RecordRepository
import com.albenia.app.model.DishItem
import com.albenia.app.model.Rating
import com.albenia.app.sampleRecord
import com.albenia.app.click
import com.albenia.app.gone
import com.albenia.app.shown
import com.albenia.app.waitFor
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

private fun record(id: Long, shop: String, rating: Rating, category: String, price: Double, vararg tags: String) =
    sampleRecord(id, shop) { copy(rating = rating, category = category, dishes = listOf(DishItem("菜", price)), tags = tags.toList()) }

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h2000dp")
class HomeScreenTest {
    @get:Rule(order = 0) val reset = ResetRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()


    @Test fun feedStatsRatingBarAndFilterSheet() {
        RecordRepository.addRecord(record(1, "火锅店", Rating.FIRE, "🍲 火锅", 80.0, "朋友聚餐").copy(numberOfPeople = 3))
        RecordRepository.addRecord(record(2, "面馆", Rating.NPC, "🍜 粉面", 150.0, "一人食"))
        RecordRepository.addRecord(record(3, "甜品店", Rating.CROWN, "🍰 甜品", 250.0).copy(createdAt = LocalDate.now().minusYears(1)))
        rule.waitFor { RecordRepository.myRecords.value.size == 3 }
        // Besides the three shops, 66% and 33% match 2 of 3 and 1 of 3 truncated, and ¥27 matches
        // 80 / 3 people, rounded.
        listOf("火锅店", "面馆", "甜品店", "3", "2", "66%", "33%", "¥27").forEach { rule.shown(it) }

        rule.click("😐 NPC")
        rule.shown("面馆"); rule.gone("火锅店"); rule.gone("甜品店")
        rule.click("全部")
        listOf("火锅店", "面馆", "甜品店").forEach { rule.shown(it) }

        rule.click("筛选")
        rule.click("100-200")
        rule.click("🍲 火锅")
        // Choices in the sheet change nothing until 确定 is pressed, so the list is still unchanged
        // here.
        rule.shown("火锅店"); rule.shown("甜品店")
        rule.click("确定")
        // The filters combine. 面馆 at 150 is in range but is not hotpot, and 火锅店 is hotpot but
        // below 100, so nothing is left.
        rule.gone("火锅店"); rule.gone("面馆"); rule.gone("甜品店")
        rule.click("筛选")
        rule.click("重置")
        listOf("火锅店", "面馆", "甜品店").forEach { rule.shown(it) }
    }
}

@RunWith(AndroidJUnit4::class)
class HomeViewModelTest {
    @get:Rule val reset = ResetRule()

    private fun HomeViewModel.shops(): List<String> {
        // Idles the main looper so uiState reflects the latest repository data and filter call.
        shadowOf(Looper.getMainLooper()).idle()
        return uiState.value.filteredRecords.map { it.shopName }.sorted()
    }

    /**
     * Each range includes its lower bound and excludes its upper one: 50 lands in 50-100, 100 in
     * 100-200 and 200 in 200+.
     */
    @Test fun priceRangesIncludeTheLowerEdgeOnly() {
        listOf(20.0, 50.0, 100.0, 200.0, 900.0).forEachIndexed { i, p ->
            RecordRepository.addRecord(record(i + 1L, "¥$p", Rating.SMILE, "", p))
        }
        val vm = HomeViewModel()
        val expected = mapOf("0-50" to listOf("¥20.0"), "50-100" to listOf("¥50.0"), "100-200" to listOf("¥100.0"),
            "200+" to listOf("¥200.0", "¥900.0"))
        for ((range, shops) in expected) {
            // A selection takes effect only on applyFilters. Toggling the same range again
            // deselects it, and all 5 records return.
            vm.togglePriceRange(range); vm.applyFilters()
            assertEquals(range, shops, vm.shops())
            vm.togglePriceRange(range); vm.applyFilters()
            assertEquals(5, vm.shops().size)
        }
    }

    @Test fun togglesClearAndTabsSwitchLists() {
        RecordRepository.addRecord(record(1, "A", Rating.FIRE, "🍣 日料", 30.0, "约会圣地"))
        RecordRepository.addRecord(record(2, "B", Rating.SKULL, "🍖 烧烤", 30.0, "排队久"))
        val vm = HomeViewModel()
        // Toggling a category twice clears it, and FIRE toggled twice ends up off. Only the
        // cuisine 排队久 and the rating SKULL stay selected.
        vm.toggleCategory("🍣 日料"); vm.toggleCategory("🍣 日料")
        vm.toggleCuisine("排队久"); vm.toggleRating("SKULL"); vm.toggleRating("FIRE"); vm.toggleRating("FIRE")
        assertEquals("", vm.uiState.value.selectedCategory)
        // Before applyFilters runs, the list stays unfiltered.
        assertEquals(listOf("A", "B"), vm.shops())
        vm.applyFilters()
        assertEquals(listOf("B"), vm.shops())
        // The friends tab shows none of these records.
        vm.switchTab(HomeTab.FRIENDS)
        assertEquals(emptyList<String>(), vm.shops())
        vm.switchTab(HomeTab.MY_RECORDS); vm.resetFilters()
        assertEquals(listOf("A", "B"), vm.shops())
    }
}
