/*
 * Keeps one immutable search screen state in a flow, merging the user's own records with
 * recommended records from RecordRepository and exposing the subset that passes the current query
 * and filters. Every filter-changing method builds the would-be new state first and runs
 * applyAllFilters on it, so filteredRecords always matches the filter fields stored beside it. The
 * init collector re-merges and re-filters whenever the user's records change, using whatever
 * filters are active at that moment. View flags, the filter panel toggle and search history change
 * state without refiltering. The address picker step is kept separately as Compose state and
 * advances as province, city and district are chosen.
 */
package com.albenia.app.ui.search

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.albenia.app.data.RecordRepository
import com.albenia.app.model.FoodRecord
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SearchViewModel : ViewModel() {

    /**
     * The only mutable copy of the screen state; each change goes through update with copy.
     */
    private val _uiState = MutableStateFlow(SearchUiState())
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    // Picker index for the address picker (0=province, 1=city, 2=district)
    var addressPickIndex by mutableStateOf(0)

    init {
        viewModelScope.launch {
            // Runs for each emission of myRecords, fetching recommended records again every time.
            RecordRepository.myRecords.collect { myRecords ->
                val communityRecords = RecordRepository.getRecommendedRecords()
                // Own records come first, then community records whose id is not among them; own
                // ids [1,2] with community ids [2,3] give [1,2,3], keeping the user's version of
                // 2.
                val allRecords = (myRecords + communityRecords.filter { cr -> myRecords.none { mr -> mr.id == cr.id } })
                // Filtering happens inside update so it uses the filters current at emission time
                // rather than ones captured earlier.
                _uiState.update { state ->
                    state.copy(
                        allRecords = allRecords,
                        filteredRecords = applyAllFilters(allRecords, state)
                    )
                }
            }
        }
    }

    fun onQueryChanged(query: String) {
        _uiState.update { state ->
            state.copy(
                query = query,
                filteredRecords = applyAllFilters(state.allRecords, state.copy(query = query))
            )
        }
    }

    fun setGridView(isGrid: Boolean) {
        _uiState.update { it.copy(isGridView = isGrid) }
    }

    /**
     * Only flips the display flag; records and filters are left as they are.
     */
    fun toggleViewMode() {
        _uiState.update { it.copy(isMapMode = !it.isMapMode) }
    }

    fun submitQuery() {
        val q = _uiState.value.query
        // Blank queries are not saved; a repeated query moves to the front, so history [a,b,c]
        // becomes [b,a,c] after submitting b.
        if (q.isNotBlank()) _uiState.update { it.copy(searchHistory = listOf(q) + (it.searchHistory - q)) }
    }

    fun clearHistory() {
        _uiState.update { it.copy(searchHistory = emptyList()) }
    }

    // ---- Filter panel ----

    fun showFilterPanel() {
        _uiState.update { it.copy(showFilterPanel = true) }
    }

    fun hideFilterPanel() {
        _uiState.update { it.copy(showFilterPanel = false) }
    }

    /**
     * Adding a rating already present removes it instead; an empty set turns the rating filter
     * off.
     */
    fun toggleFilterRating(rating: String) {
        _uiState.update { state ->
            val newRatings = if (rating in state.filterRatings) {
                state.filterRatings - rating
            } else {
                state.filterRatings + rating
            }
            state.copy(
                filterRatings = newRatings,
                filteredRecords = applyAllFilters(state.allRecords, state.copy(filterRatings = newRatings))
            )
        }
    }

    /**
     * City and district depend on the province, so both are cleared and the list is refiltered
     * without them.
     */
    fun setFilterProvince(province: String) {
        _uiState.update { state ->
            state.copy(
                filterProvince = province,
                filterCity = "",
                filterDistrict = "",
                filteredRecords = applyAllFilters(state.allRecords, state.copy(filterProvince = province, filterCity = "", filterDistrict = ""))
            )
        }
        // Set after the update, outside the state flow, moving the picker to the city step.
        addressPickIndex = 1
    }

    fun setFilterCity(city: String) {
        _uiState.update { state ->
            state.copy(
                filterCity = city,
                filterDistrict = "",
                filteredRecords = applyAllFilters(state.allRecords, state.copy(filterCity = city, filterDistrict = ""))
            )
        }
        addressPickIndex = 2
    }

    fun setFilterDistrict(district: String) {
        _uiState.update { state ->
            state.copy(
                filterDistrict = district,
                filteredRecords = applyAllFilters(state.allRecords, state.copy(filterDistrict = district))
            )
        }
        // Set to -1, outside the 0 to 2 steps named above.
        addressPickIndex = -1
    }

    fun toggleFilterCuisine(cuisine: String) {
        _uiState.update { state ->
            val newTags = if (cuisine in state.filterCuisines) {
                state.filterCuisines - cuisine
            } else {
                state.filterCuisines + cuisine
            }
            state.copy(
                filterCuisines = newTags,
                filteredRecords = applyAllFilters(state.allRecords, state.copy(filterCuisines = newTags))
            )
        }
    }

    fun setFilterCategory(cat: String) {
        _uiState.update { state ->
            state.copy(
                filterCategory = cat,
                filteredRecords = applyAllFilters(state.allRecords, state.copy(filterCategory = cat))
            )
        }
    }

    /**
     * A null bound leaves that side open; a minimum above the maximum leaves no records.
     */
    fun setFilterPrice(min: Int?, max: Int?) {
        _uiState.update { state ->
            state.copy(
                filterPriceMin = min,
                filterPriceMax = max,
                filteredRecords = applyAllFilters(state.allRecords, state.copy(filterPriceMin = min, filterPriceMax = max))
            )
        }
    }

    /**
     * Query, search history, view flags and addressPickIndex are left unchanged.
     */
    fun resetFilters() {
        _uiState.update { state ->
            state.copy(
                filterRatings = emptySet(),
                filterProvince = "",
                filterCity = "",
                filterDistrict = "",
                filterCategory = "",
                filterCuisines = emptySet(),
                filterPriceMin = null,
                filterPriceMax = null,
                filteredRecords = applyAllFilters(
                    state.allRecords,
                    state.copy(filterRatings = emptySet(), filterProvince = "", filterCity = "", filterDistrict = ""
                        , filterCategory = "", filterCuisines = emptySet(), filterPriceMin = null, filterPriceMax = null)
                )
            )
        }
    }

    // ---- Apply all active filters ----

    private fun applyAllFilters(records: List<FoodRecord>, state: SearchUiState): List<FoodRecord> {
        // Filters run in sequence, so different groups combine with AND; a blank string, empty set
        // or null skips its group.
        var result = records

        // Text search
        if (state.query.isNotBlank()) {
            // A record matches when the query appears, ignoring case, in its shop name, full
            // address, any tag or any dish name.
            result = result.filter { r ->
                r.shopName.contains(state.query, ignoreCase = true) ||
                r.address.getFullAddress().contains(state.query, ignoreCase = true) ||
                r.tags.any { t -> t.contains(state.query, ignoreCase = true) } ||
                r.dishes.any { d -> d.name.contains(state.query, ignoreCase = true) }
            }
        }

        // Rating filter
        if (state.filterRatings.isNotEmpty()) {
            // Compares the rating's name against the selected set; records with no rating drop out
            // whenever any rating is selected.
            result = result.filter { r ->
                r.rating?.name?.let { state.filterRatings.contains(it) } == true
            }
        }

        // Province filter
        if (state.filterProvince.isNotBlank()) {
            result = result.filter { it.address.province == state.filterProvince }
        }

        // City filter
        if (state.filterCity.isNotBlank()) {
            result = result.filter { it.address.city == state.filterCity }
        }

        // District filter
        if (state.filterDistrict.isNotBlank()) {
            result = result.filter { it.address.district == state.filterDistrict }
        }

        // Category filter
        if (state.filterCategory.isNotBlank()) {
            result = result.filter { it.category == state.filterCategory }
        }

        // Cuisine tag filter (OR logic - match any of selected cuisines)
        if (state.filterCuisines.isNotEmpty()) {
            // Needs an exact tag match, unlike the substring match of the text search.
            result = result.filter { r ->
                r.tags.any { tag -> tag in state.filterCuisines }
            }
        }

        // Price range filter (uses avgPerPerson)
        if (state.filterPriceMin != null) {
            // Both bounds are inclusive: with min 50 and max 100, records at 50 and 100 stay and
            // one at 101 is dropped.
            result = result.filter { it.avgPerPerson >= state.filterPriceMin }
        }
        if (state.filterPriceMax != null) {
            result = result.filter { it.avgPerPerson <= state.filterPriceMax }
        }

        // With no active filter this is the same list that was passed in.
        return result
    }
}
