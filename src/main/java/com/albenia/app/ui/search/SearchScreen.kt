/*
 * Lays out the search screen from a SearchViewModel's UI state: a query field, a row of view
 * toggles, then one lazy grid holding the optional filter panel, the search history, the results
 * and an empty message. Each user action calls a view-model method and the grid recomposes from
 * the collected state, so no filtering happens in this file. The grid's column count and which
 * items appear are both derived from that state, and full-width items use a span over every
 * column. The filter panel steps through province, city and district using the view model's
 * addressPickIndex and reads tags and categories from UserRepository.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package com.albenia.app.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.albenia.app.components.RatingBadge
import com.albenia.app.components.SectionCard
import com.albenia.app.components.SubNavBar
import com.albenia.app.components.TagChip
import com.albenia.app.data.AddressData
import com.albenia.app.data.UserRepository
import com.albenia.app.model.FoodRecord
import com.albenia.app.model.Rating
import com.albenia.app.ui.theme.BgCard
import com.albenia.app.ui.theme.BgPrimary
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.RoundedCornerButton
import com.albenia.app.ui.theme.RoundedCornerFull
import com.albenia.app.ui.theme.RoundedCornerLg
import com.albenia.app.ui.theme.RoundedCornerSm
import com.albenia.app.ui.theme.TagBg
import com.albenia.app.ui.theme.TextPrimary
import com.albenia.app.ui.theme.TextSecondary
import com.albenia.app.ui.theme.TextTertiary

/** 搜索：关键词、筛选面板与搜索历史；结果为列表、两列网格或地图示意 */
@Composable
fun SearchScreen(onBack: () -> Unit, onRecordClick: (Long) -> Unit) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the state
    // outlives recomposition.
    val viewModel: SearchViewModel = viewModel()
    val state by viewModel.uiState.collectAsState()
    // A span of maxLineSpan covers every column, so the panel, history, map card and empty message
    // stay full width in two-column mode.
    val full: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(maxLineSpan) }
    Column(Modifier.fillMaxSize().background(BgPrimary)) {
        SubNavBar("搜索", onBack)
        // Typing goes to onQueryChanged on each change, while the keyboard's search key calls
        // submitQuery separately.
        OutlinedTextField(
            state.query, viewModel::onQueryChanged,
            Modifier.fillMaxWidth().background(BgCard).padding(horizontal = 16.dp, vertical = 4.dp),
            placeholder = { Text("店名、地址、标签或菜品", fontSize = 14.sp) },
            leadingIcon = { Text("🔍") },
            singleLine = true,
            shape = RoundedCornerFull,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { viewModel.submitQuery() })
        )
        Row(
            Modifier.fillMaxWidth().background(BgCard).padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Reads the current flag and calls the matching show or hide method.
            TagChip("筛选", state.showFilterPanel) {
                if (state.showFilterPanel) viewModel.hideFilterPanel() else viewModel.showFilterPanel()
            }
            // Passes the inverse of the current grid flag.
            TagChip("▦ 网格", state.isGridView) { viewModel.setGridView(!state.isGridView) }
            // The map chip hands its click straight to toggleViewMode.
            TagChip("🗺️ 地图", state.isMapMode, viewModel::toggleViewMode)
            Spacer(Modifier.weight(1f))
            // Shows the size of filteredRecords as held in the state.
            Text("共 ${state.filteredRecords.size} 条", color = TextTertiary, fontSize = 12.sp)
        }
        // Two columns only when grid view is on and map mode is off; grid on with map on gives one
        // column, since the map is a single full-width item.
        LazyVerticalGrid(
            GridCells.Fixed(if (state.isGridView && !state.isMapMode) 2 else 1),
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Items are added in this order, so the panel and history always sit above the
            // results.
            if (state.showFilterPanel) item(span = full) { FilterPanel(state, viewModel) }
            if (state.searchHistory.isNotEmpty()) item(span = full) {
                SectionCard {
                    Section("搜索历史", action = { TextButton(viewModel::clearHistory) { Text("清除", color = TextTertiary) } }) {
                        // A history chip only sets the query through onQueryChanged; it does not
                        // call submitQuery.
                        state.searchHistory.forEach { TagChip(it, false) { viewModel.onQueryChanged(it) } }
                    }
                }
            }
            // Map mode replaces the per-record cells with one full-width card that lists every
            // filtered record.
            if (state.isMapMode) item(span = full) { MapStandIn(state.filteredRecords, onRecordClick) }
            else items(state.filteredRecords) { ResultCard(it) { onRecordClick(it.id) } }
            // Shown in both modes when nothing matches, so in map mode it follows a card holding
            // only its heading.
            if (state.filteredRecords.isEmpty()) item(span = full) {
                Text("没有找到相关记录", Modifier.fillMaxWidth().padding(vertical = 40.dp), color = TextTertiary, textAlign = TextAlign.Center)
            }
        }
    }
}

@Composable
private fun FilterPanel(state: SearchUiState, viewModel: SearchViewModel) {
    val categories by UserRepository.getGlobalCategories().collectAsState()
    val tags by UserRepository.getGlobalTags().collectAsState()
    // The pick level comes from a view-model property rather than the state: 0 lists provinces, 1
    // the chosen province's cities, 2 that city's districts, and any other value lists nothing.
    val level = viewModel.addressPickIndex
    val options = when (level) {
        0 -> AddressData.getProvinces()
        1 -> AddressData.getCities(state.filterProvince)
        2 -> AddressData.getDistricts(state.filterProvince, state.filterCity)
        else -> emptyList()
    }
    // Indexed by level, so picked[level] is the value already chosen at the step being shown.
    val picked = listOf(state.filterProvince, state.filterCity, state.filterDistrict)
    SectionCard {
        Section("评分") {
            // Ratings are filtered by enum name, so a chip is selected when r.name is in
            // filterRatings.
            Rating.entries.forEach { r ->
                TagChip("${r.emoji} ${r.label}", r.name in state.filterRatings) { viewModel.toggleFilterRating(r.name) }
            }
        }
        // The reselect action appears only past the first level and moves the picker back to
        // provinces without clearing the chosen values itself.
        Section("地区", action = {
            if (level != 0) TextButton({ viewModel.addressPickIndex = 0 }) { Text("重选", color = TextTertiary) }
        }) {
            // Empty levels are dropped before joining, so province "A", city "B" and no district
            // give "A / B".
            val chosen = picked.filter { it.isNotEmpty() }.joinToString(" / ")
            if (chosen.isNotEmpty()) Text("📍 $chosen", color = Primary, fontSize = 13.sp)
            // No options means no chip row, as when the level is past 2.
            if (options.isNotEmpty()) Row(
                Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                options.forEach { o ->
                    TagChip(o, o == picked.getOrNull(level)) {
                        // Any level other than 0 or 1 goes to setFilterDistrict.
                        when (level) {
                            0 -> viewModel.setFilterProvince(o)
                            1 -> viewModel.setFilterCity(o)
                            else -> viewModel.setFilterDistrict(o)
                        }
                    }
                }
            }
        }
        Section("分类") {
            // Tapping the selected category sends "" to clear it and tapping another replaces it,
            // so at most one category is set.
            categories.forEach { c ->
                TagChip(c, c == state.filterCategory) { viewModel.setFilterCategory(if (c == state.filterCategory) "" else c) }
            }
        }
        Section("标签") {
            // Tags toggle membership in filterCuisines, so several can be on at once.
            tags.forEach { t -> TagChip(t, t in state.filterCuisines) { viewModel.toggleFilterCuisine(t) } }
        }
        Section("人均价格") {
            // Each field sends both bounds, carrying the other side's current value.
            PriceField("最低", state.filterPriceMin) { viewModel.setFilterPrice(it, state.filterPriceMax) }
            Text("—", Modifier.align(Alignment.CenterVertically), color = TextTertiary)
            PriceField("最高", state.filterPriceMax) { viewModel.setFilterPrice(state.filterPriceMin, it) }
        }
        // The picker level is set back to 0 here as well as calling resetFilters.
        OutlinedButton(
            { viewModel.resetFilters(); viewModel.addressPickIndex = 0 },
            Modifier.fillMaxWidth(),
            shape = RoundedCornerButton
        ) { Text("重置", color = Primary) }
    }
}

/**
 * A null value shows an empty field; any text that does not parse as Int sends null, so "120"
 * gives 120 while "" or "12a" gives null and the field then shows empty.
 */
@Composable
private fun PriceField(label: String, value: Int?, onChange: (Int?) -> Unit) = OutlinedTextField(
    value?.toString() ?: "", { onChange(it.toIntOrNull()) }, Modifier.width(108.dp),
    label = { Text(label) },
    singleLine = true,
    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
)

/**
 * clip comes before clickable so the ripple stays inside the rounded corners.
 */
@Composable
private fun ResultCard(record: FoodRecord, onClick: () -> Unit) = SectionCard(modifier = Modifier.clip(RoundedCornerLg).clickable(onClick = onClick)) {
    Text(record.shopName, color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
    record.rating?.let { RatingBadge(it) }
    // Rounds to no decimals, so 45.6 shows as "人均 ¥46".
    Text("人均 ¥%.0f".format(record.avgPerPerson), color = Primary, fontSize = 13.sp)
    // The two address parts are joined with no separator between them.
    Text(record.address.getFullAddress() + record.detailAddress, color = TextTertiary, fontSize = 12.sp, maxLines = 2)
}

/**
 * Lists every record as a clickable row with its name and address; nothing here draws a map.
 */
@Composable
private fun MapStandIn(records: List<FoodRecord>, onRecordClick: (Long) -> Unit) = SectionCard {
    Text("🗺️ 地图模式（示意）", color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    // clip and background come before clickable and padding, so the whole padded, rounded row is
    // the touch area.
    records.forEach { r ->
        Row(Modifier.fillMaxWidth().clip(RoundedCornerSm).background(TagBg).clickable { onRecordClick(r.id) }.padding(8.dp)) {
            Text("📍 ")
            Column {
                Text(r.shopName, color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Text(r.address.getFullAddress() + r.detailAddress, color = TextSecondary, fontSize = 12.sp)
            }
        }
    }
}

/**
 * The title row keeps the action slot on the right, and the content gets FlowRowScope so chips
 * wrap onto new lines.
 */
@Composable
private fun Section(title: String, action: @Composable () -> Unit = {}, content: @Composable FlowRowScope.() -> Unit) = Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f), color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        action()
    }
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        content = content
    )
}
