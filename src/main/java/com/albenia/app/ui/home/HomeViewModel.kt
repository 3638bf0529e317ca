package com.albenia.app.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.albenia.app.data.RecordRepository
import com.albenia.app.data.UserRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    // 已生效的高级筛选：面板中的选择点「确定」后才写入这里
    private var applied = HomeUiState()

    init {
        viewModelScope.launch {
            RecordRepository.myRecords.collect { records ->
                val stats = RecordRepository.getStats()
                _uiState.update {
                    it.copy(
                        myRecords = records,
                        friendRecords = RecordRepository.getFriendRecords(),
                        recommendedRecords = RecordRepository.getRecommendedRecords(),
                        friends = UserRepository.getFriends(),
                        totalRecords = stats.total,
                        monthlyNew = stats.monthly,
                        goodRate = stats.goodRate,
                        badRate = stats.badRate
                    )
                }
                refresh()
            }
        }
    }

    fun switchTab(tab: HomeTab) {
        _uiState.update { it.copy(currentTab = tab) }
        refresh()
    }

    fun onRatingFilterSelected(rating: String?) {
        _uiState.update { it.copy(selectedRatingFilter = rating) }
        refresh()
    }

    fun showFilterSheet() = _uiState.update { it.copy(isFilterSheetVisible = true) }

    fun hideFilterSheet() = _uiState.update { it.copy(isFilterSheetVisible = false) }

    fun toggleRating(rating: String) = _uiState.update {
        it.copy(selectedRatings = if (rating in it.selectedRatings) it.selectedRatings - rating else it.selectedRatings + rating)
    }

    fun toggleCategory(category: String) = _uiState.update {
        it.copy(selectedCategory = if (it.selectedCategory == category) "" else category)
    }

    fun togglePriceRange(range: String) = _uiState.update {
        it.copy(selectedPriceRange = if (it.selectedPriceRange == range) null else range)
    }

    fun toggleCuisine(cuisine: String) = _uiState.update {
        it.copy(selectedCuisines = if (cuisine in it.selectedCuisines) it.selectedCuisines - cuisine else it.selectedCuisines + cuisine)
    }

    fun applyFilters() {
        applied = _uiState.value
        hideFilterSheet()
        refresh()
    }

    fun resetFilters() {
        applied = HomeUiState()
        _uiState.update {
            it.copy(selectedRatingFilter = null, selectedRatings = emptySet(), selectedCategory = "",
                selectedPriceRange = null, selectedCuisines = emptySet())
        }
        refresh()
    }

    private fun refresh() = _uiState.update { s ->
        val list = when (s.currentTab) {
            HomeTab.MY_RECORDS -> s.myRecords
            HomeTab.FRIENDS -> s.friendRecords
            HomeTab.RECOMMENDED -> s.recommendedRecords
        }
        s.copy(filteredRecords = list.filter { r ->
            (s.selectedRatingFilter == null || r.rating?.name == s.selectedRatingFilter) &&
                (applied.selectedRatings.isEmpty() || r.rating?.name in applied.selectedRatings) &&
                (applied.selectedCategory.isEmpty() || r.category == applied.selectedCategory) &&
                inPriceRange(r.avgPerPerson, applied.selectedPriceRange) &&
                (applied.selectedCuisines.isEmpty() || r.tags.any { it in applied.selectedCuisines })
        })
    }

    /** "0-50" 含下限不含上限；"200+" 为 200 及以上 */
    private fun inPriceRange(price: Double, range: String?): Boolean {
        if (range == null) return true
        if (range.endsWith("+")) return price >= range.dropLast(1).toDouble()
        val (low, high) = range.split("-").map { it.toDouble() }
        return price >= low && price < high
    }
}
