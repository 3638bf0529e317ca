/*
 * Holds the home screen's state as one immutable value: the current tab, the three record lists
 * plus a filtered list, the chosen filters, whether the filter sheet shows, summary counts and
 * rates, and the friends list.
 */
package com.albenia.app.ui.home

import com.albenia.app.model.AppUser
import com.albenia.app.model.FoodRecord

/**
 * Every field has a default, so HomeUiState() starts on MY_RECORDS with empty lists, no filters
 * and zero totals.
 */
data class HomeUiState(
    val currentTab: HomeTab = HomeTab.MY_RECORDS,
    val myRecords: List<FoodRecord> = emptyList(),
    val friendRecords: List<FoodRecord> = emptyList(),
    val recommendedRecords: List<FoodRecord> = emptyList(),
    val filteredRecords: List<FoodRecord> = emptyList(),
    val selectedRatingFilter: String? = null,
    val selectedRatings: Set<String> = emptySet(),
    val selectedPriceRange: String? = null,
    val selectedCuisines: Set<String> = emptySet(),
    val selectedCategory: String = "",
    val isFilterSheetVisible: Boolean = false,
    val totalRecords: Int = 0,
    val monthlyNew: Int = 0,
    val goodRate: Double = 0.0,
    val badRate: Double = 0.0,
    val friends: List<AppUser> = emptyList()
)
