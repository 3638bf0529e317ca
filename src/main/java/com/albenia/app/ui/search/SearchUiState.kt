/*
 * Holds the search screen's state: the query, all records and filtered records, the grid and map
 * toggles, search history, filter panel visibility and the filter selections.
 */
package com.albenia.app.ui.search

import com.albenia.app.model.FoodRecord

/**
 * Every field has a default, so SearchUiState() starts with no records and every toggle off.
 */
data class SearchUiState(
    val query: String = "",
    val allRecords: List<FoodRecord> = emptyList(),
    val filteredRecords: List<FoodRecord> = emptyList(),
    val isGridView: Boolean = false,
    val isMapMode: Boolean = false,
    val searchHistory: List<String> = emptyList(),
    val showFilterPanel: Boolean = false,
    // 筛选选项
    val filterRatings: Set<String> = emptySet(),
    val filterProvince: String = "",
    val filterCity: String = "",
    val filterDistrict: String = "",
    val filterCategory: String = "",
    val filterCuisines: Set<String> = emptySet(),
    val filterPriceMin: Int? = null,
    val filterPriceMax: Int? = null,
)
