/*
 * Tests the search view model directly against the shared repository. Records are added before the
 * view model is built, and the main looper is idled so that its initial load has finished.
 * Assertions compare sorted shop names, so result order never matters. The cases cover query
 * matching, exact tag filtering, inclusive per-person price bounds, and the ordering of search
 * history.
 */
package com.albenia.app.ui.search

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.albenia.app.ResetRule
import com.albenia.app.data.RecordRepository
import com.albenia.app.model.Address
import com.albenia.app.model.DishItem
import com.albenia.app.model.FoodRecord
import com.albenia.app.sampleRecord
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SearchViewModelTest {
    @get:Rule val reset = ResetRule()

    private fun viewModel(vararg records: FoodRecord): SearchViewModel {
        records.forEach(RecordRepository::addRecord)
        // Idling the main looper lets any work posted at construction finish before uiState is
        // read.
        return SearchViewModel().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private val SearchViewModel.shops get() = uiState.value.filteredRecords.map { it.shopName }.sorted()

    @Test fun queryMatchesShopAddressTagOrDishIgnoringCase() {
        val vm = viewModel(
            sampleRecord(1, "Pizza Hut"),
            sampleRecord(2, "老王") { copy(address = Address("四川省", "成都市", "锦江区")) },
            sampleRecord(3, "小李") { copy(tags = listOf("Date Night")) },
            sampleRecord(4, "阿张") { copy(dishes = listOf(DishItem("Tofu"))) }
        )
        // An empty query must return all four records. Each other query matches a single field
        // (name, address, tag or dish) regardless of letter case.
        mapOf(
            "pIZZA" to listOf("Pizza Hut"), "成都" to listOf("老王"), "date" to listOf("小李"),
            "TOFU" to listOf("阿张"), "日料" to emptyList(), "" to listOf("Pizza Hut", "老王", "小李", "阿张")
        ).forEach { (q, expected) ->
            vm.onQueryChanged(q)
            assertEquals(q, expected.sorted(), vm.shops)
        }
    }

    @Test fun tagsMatchExactlyAndPriceBoundsAreInclusive() {
        val vm = viewModel(
            sampleRecord(1, "五十") { copy(dishes = listOf(DishItem(price = 50.0)), tags = listOf("深夜食堂")) },
            sampleRecord(2, "一百") { copy(dishes = listOf(DishItem(price = 300.0)), numberOfPeople = 3, tags = listOf("深夜")) },
            sampleRecord(3, "一百五") { copy(dishes = listOf(DishItem(price = 150.0))) }
        )
        // Matches only the exact tag "深夜", so "深夜食堂" is excluded.
        vm.toggleFilterCuisine("深夜")
        assertEquals(listOf("一百"), vm.shops)
        // Toggling the same tag again removes it, so the price cases see all three records.
        vm.toggleFilterCuisine("深夜")
        // Prices are per person: 50/1 = 50, 300/3 = 100, 150/1 = 150. For example, (51, 100) keeps
        // only 100, null means no bound on that side, and an inverted range matches nothing.
        mapOf(
            (50 to 100) to listOf("五十", "一百"), (51 to 100) to listOf("一百"), (100 to null) to listOf("一百", "一百五"),
            (null to 99) to listOf("五十"), (100 to 50) to emptyList()
        ).forEach { (bounds, expected) ->
            vm.setFilterPrice(bounds.first, bounds.second)
            assertEquals("$bounds", expected.sorted(), vm.shops)
        }
    }

    @Test fun submittedQueriesAreKeptNewestFirstOnceAndBlankIgnored() {
        val vm = viewModel()
        // Trace: [火锅], then [烧烤, 火锅], then repeating 火锅 moves it to the front without duplicating
        // it, and the blank inputs add nothing.
        listOf("火锅", "烧烤", "火锅", "  ", "").forEach { vm.onQueryChanged(it); vm.submitQuery() }
        assertEquals(listOf("火锅", "烧烤"), vm.uiState.value.searchHistory)
    }
}
