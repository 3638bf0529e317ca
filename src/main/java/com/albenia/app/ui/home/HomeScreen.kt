/*
 * Renders the home feed as a Compose screen driven by HomeViewModel. The collected uiState picks
 * the selected tab, the filter row and the stats bar, and chooses between an empty-state message
 * and the list of filtered records. User actions go back either as calls on the view model (tab
 * switches, filter toggles, showing and hiding the sheet) or through the navigation callbacks the
 * caller passes in. A Box stacks the feed column, a floating add button and, while
 * uiState.isFilterSheetVisible is true, a dimming scrim with a bottom sheet of advanced filters.
 * Category and tag options in that sheet come straight from UserRepository flows, not from
 * uiState.
 */
package com.albenia.app.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.albenia.app.components.FeedCard
import com.albenia.app.components.FilterTabRow
import com.albenia.app.components.HomeTopBar
import com.albenia.app.components.StatsSummaryBar
import com.albenia.app.components.TagChip
import com.albenia.app.data.UserRepository
import com.albenia.app.ui.theme.BgCard
import com.albenia.app.ui.theme.BgPrimary
import com.albenia.app.ui.theme.TagBg
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.TextTertiary

/**
 * Stateless toward its caller apart from the view model. Navigation is left to the four callbacks:
 * a record tap passes the record's id to onRecordClick, and the add button calls onAddClick. The
 * default viewModel() gives the screen the HomeViewModel scoped to the current
 * ViewModelStoreOwner.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HomeScreen(
    onRecordClick: (Long) -> Unit,
    onAddClick: () -> Unit,
    onSearchClick: () -> Unit,
    onProfileClick: () -> Unit,
    viewModel: HomeViewModel = viewModel()
) {
    // Delegated collection recomposes the screen on every new uiState emission, so every branch
    // below reads one consistent snapshot of the state.
    val uiState by viewModel.uiState.collectAsState()

    // Box children draw in declaration order, so the FAB sits above the feed, and the scrim and
    // sheet sit above both when visible.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().background(BgPrimary)) {
            HomeTopBar(onSearchClick = onSearchClick, onProfileClick = onProfileClick)

            // Tab 切换
            TabRow(
                selectedTabIndex = uiState.currentTab.ordinal,
                containerColor = BgCard,
                contentColor = Primary
            ) {
                // TabRow's selectedTabIndex uses currentTab.ordinal, so these three tabs must stay
                // in the same order as the HomeTab enum constants, or the indicator will mark the
                // wrong tab.
                Tab(
                    selected = uiState.currentTab == HomeTab.MY_RECORDS,
                    onClick = { viewModel.switchTab(HomeTab.MY_RECORDS) },
                    text = { Text("我的记录", modifier = Modifier.padding(vertical = 8.dp)) }
                )
                Tab(
                    selected = uiState.currentTab == HomeTab.FRIENDS,
                    onClick = { viewModel.switchTab(HomeTab.FRIENDS) },
                    text = { Text("好友圈", modifier = Modifier.padding(vertical = 8.dp)) }
                )
                Tab(
                    selected = uiState.currentTab == HomeTab.RECOMMENDED,
                    onClick = { viewModel.switchTab(HomeTab.RECOMMENDED) },
                    text = { Text("推荐", modifier = Modifier.padding(vertical = 8.dp)) }
                )
            }

            // 评分筛选条
            FilterTabRow(
                selectedRating = uiState.selectedRatingFilter,
                onRatingSelected = viewModel::onRatingFilterSelected,
                onAdvancedClick = viewModel::showFilterSheet
            )

            // 仅我的记录显示统计
            if (uiState.currentTab == HomeTab.MY_RECORDS) {
                // Shown only on the MY_RECORDS tab. Its four figures come precomputed from
                // uiState.
                StatsSummaryBar(
                    totalRecords = uiState.totalRecords,
                    monthlyNew = uiState.monthlyNew,
                    goodRate = uiState.goodRate,
                    badRate = uiState.badRate
                )
            }

            Spacer(Modifier.height(8.dp))

            // 记录列表
            if (uiState.filteredRecords.isEmpty()) {
                // Empty state fills the rest of the column and centres its content. The icon text
                // and the message both switch on currentTab.
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            when (uiState.currentTab) {
                                HomeTab.MY_RECORDS -> "\uD83C\uDF5C"
                                HomeTab.FRIENDS -> "\uD83D\uDC65"
                                HomeTab.RECOMMENDED -> "\uD83C\uDF1F"
                            },
                            fontSize = 48.sp
                        )
                        Spacer(Modifier.height(12.dp))
                        // On FRIENDS the message also depends on whether uiState.friends is empty,
                        // which separates having no friends from friends who have no recent
                        // records.
                        Text(
                            when (uiState.currentTab) {
                                HomeTab.MY_RECORDS -> "还没有探店记录哦，快去发现美食吧！"
                                HomeTab.FRIENDS -> if (uiState.friends.isEmpty()
                                    ) "还没有好友，去添加好友吧！" else "好友们最近还没有新纪录～"
                                HomeTab.RECOMMENDED -> "多记录一些美食，我们会更懂你的口味～"
                            },
                            color = TextTertiary,
                            fontSize = 14.sp
                        )
                        // Only the FRIENDS tab with no friends gets a button. It routes to
                        // onProfileClick, the same callback the top bar uses.
                        if (uiState.currentTab == HomeTab.FRIENDS && uiState.friends.isEmpty()) {
                            Spacer(Modifier.height(16.dp))
                            Button(
                                onClick = onProfileClick,
                                shape = RoundedCornerShape(24.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = Primary)
                            ) { Text("去添加好友") }
                        }
                    }
                }
            } else {
                // Bottom content padding of 100.dp matches the FAB's bottom offset and leaves room
                // after the last card so it can scroll up from the bottom edge.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 100.dp)
                ) {
                    // Keys are record ids. Compose requires them to be unique within the list, so
                    // two records sharing an id would fail at runtime.
                    items(
                        uiState.filteredRecords,
                        key = { it.id }
                    ) { record ->
                        val owner = if (record.ownerUserId == "me") UserRepository.currentUser.value else UserRepository.getUserById(record.ownerUserId)
                        // The owner comes from the current user when ownerUserId is the literal
                        // "me", and from a repository lookup otherwise. If neither finds a user,
                        // the avatar uses a fixed fallback glyph and the text uses the first four
                        // characters of the id, e.g. "u12345" gives "u123". A positive
                        // avgPerPerson of 38.6 formats as "¥39"; zero or less leaves the price
                        // empty. A blank shopName falls back to a fixed label.
                        FeedCard(
                            avatarEmoji = owner?.nickname?.take(1) ?: "\uD83D\uDC64",
                            avatarText = owner?.nickname ?: record.ownerUserId.take(4),
                            tags = listOf("\u2618\uFE0F 自己做的"),
                            tagColors = listOf(Triple(TagBg, Primary, "🍜 自己做的")),
                            restaurantName = record.shopName.ifBlank { "自己做的" },
                            location = "",
                            distance = "",
                            category = "",
                            priceRange = if (record.avgPerPerson > 0) "¥%.0f".format(record.avgPerPerson) else "",
                            rating = record.rating,
                            comment = record.notes,
                            timestamp = record.createdAt,
                            onCardClick = { onRecordClick(record.id) },
                            isSelfMade = true
                        )
                    }
                }
            }
        }

        // FAB
        FloatingActionButton(
            onClick = onAddClick,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 20.dp, bottom = 100.dp)
                .size(56.dp)
                .shadow(8.dp, CircleShape),
            shape = CircleShape,
            containerColor = Primary,
            contentColor = Color.White
        ) {
            // The content description gives screen readers a label for the icon-only button.
            Icon(Icons.Default.Add, contentDescription = "添加", modifier = Modifier.size(28.dp))
        }

        // 高级筛选弹窗
        if (uiState.isFilterSheetVisible) {
            // Full-screen translucent scrim. Tapping anywhere outside the sheet hits it and calls
            // hideFilterSheet. Whether the sheet shows depends only on
            // uiState.isFilterSheetVisible.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f))
                    .clickable {
                        viewModel.hideFilterSheet()
                    }
            )
            // Declared after the scrim, so it draws on top and takes taps within its bounds. It is
            // pinned to the bottom with only its top corners rounded.
            Surface(
                modifier = Modifier.align(Alignment.BottomCenter),
                shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
                color = Color.White,
                shadowElevation = 16.dp
            ) {
                Column(Modifier.padding(20.dp)) {
                    // Small rounded bar centred at the top of the sheet as a visual handle. No
                    // drag gesture is attached to it.
                    Box(
                        Modifier
                            .width(36.dp)
                            .height(5.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(Color(0xFFD1D1D6))
                            .align(Alignment.CenterHorizontally)
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        "高级筛选",
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(Modifier.height(16.dp))

                    // 评分等级筛选
                    Text("评分等级", fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(8.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each pair is (shown label, key). Only the key reaches the view model and
                        // is checked against selectedRatings, so a label can change without
                        // touching stored selections.
                        val ratingFilters = listOf(
                            "🔥 夯爆了" to "FIRE",
                            "👑 顶级" to "CROWN",
                            "😊 人上人" to "SMILE",
                            "😐 NPC" to "NPC",
                            "💀 拉完了" to "SKULL",
                        )
                        // Rating chips are multi-select: each chip reads membership in the
                        // selectedRatings collection rather than one selected value. This is
                        // separate from the selectedRatingFilter used by the row above the list.
                        for ((name, key) in ratingFilters) {
                            FilterChip(
                                selected = uiState.selectedRatings.contains(key),
                                onClick = { viewModel.toggleRating(key) },
                                label = { Text(name, fontSize = 13.sp) }
                            )
                        }
                    }
                    Spacer(Modifier.height(12.dp))

                    // 美食类别筛选（动态标签）
                    Text("美食类别", fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(6.dp))
                    // Categories are collected here from the repository, so the chips follow
                    // changes to that flow while the sheet is open. An empty list leaves the row
                    // blank.
                    val categories by UserRepository.getGlobalCategories().collectAsState()
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Category selection is a single value: a chip is marked only when its
                        // text equals selectedCategory exactly.
                        for (cat in categories) {
                            TagChip(
                                text = cat,
                                selected = uiState.selectedCategory == cat,
                                onClick = { viewModel.toggleCategory(cat) }
                            )
                        }
                    }
                    Spacer(Modifier.height(12.dp))

                    // 价格区间筛选
                    Text("价格区间", fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(8.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The ranges are fixed strings compared by equality with
                        // selectedPriceRange, so the view model must store and interpret exactly
                        // these texts.
                        for (range in listOf("0-50", "50-100", "100-200", "200+")) {
                            TagChip(
                                text = range,
                                selected = uiState.selectedPriceRange == range,
                                onClick = { viewModel.togglePriceRange(range) }
                            )
                        }
                    }
                    Spacer(Modifier.height(12.dp))

                    // 标签筛选（动态标签）
                    Text("标签", fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(8.dp))
                    // Tags are read from a repository flow in the same way as categories, but
                    // selection is tested against selectedCuisines, which allows several tags at
                    // once.
                    val globalTags by UserRepository.getGlobalTags().collectAsState()
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        for (tag in globalTags) {
                            TagChip(
                                text = tag,
                                selected = uiState.selectedCuisines.contains(tag),
                                onClick = { viewModel.toggleCuisine(tag) }
                            )
                        }
                    }
                    Spacer(Modifier.height(20.dp))
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Reset and apply both go through the view model. The sheet closes only if
                        // that call sets isFilterSheetVisible to false, because this composable
                        // never hides it on its own.
                        OutlinedButton(
                            onClick = { viewModel.resetFilters() },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(24.dp)
                        ) { Text("重置") }
                        Button(
                            onClick = { viewModel.applyFilters() },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(24.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = Primary)
                        ) { Text("确定") }
                    }
                }
            }
        }
    }
}
