package com.albenia.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.albenia.app.data.CollectionRepository
import com.albenia.app.data.DraftRepository
import com.albenia.app.data.RecordRepository
import com.albenia.app.data.UserRepository
import com.albenia.app.navigation.AboutRoute
import com.albenia.app.navigation.DataExportRoute
import com.albenia.app.navigation.HomeRoute
import com.albenia.app.navigation.PrivacyRoute
import com.albenia.app.navigation.Routes
import com.albenia.app.navigation.TagManageRoute
import com.albenia.app.ui.add.AddRecordScreen
import com.albenia.app.ui.calendar.CalendarScreen
import com.albenia.app.ui.detail.RecordDetailScreen
import com.albenia.app.ui.friends.FriendsScreen
import com.albenia.app.ui.profile.CollectionDetailPage
import com.albenia.app.ui.profile.CollectionsPage
import com.albenia.app.ui.profile.DraftsPage
import com.albenia.app.ui.profile.FollowPage
import com.albenia.app.ui.profile.ProfileScreen
import com.albenia.app.ui.profile.WishlistPage
import com.albenia.app.ui.search.SearchScreen
import com.albenia.app.ui.theme.AlbeNiaTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RecordRepository.init(applicationContext)
        DraftRepository.init(applicationContext)
        CollectionRepository.init(applicationContext)
        UserRepository.init(applicationContext)
        setContent {
            AlbeNiaTheme {
                val navController = rememberNavController()
                val back: () -> Unit = { navController.popBackStack() }
                val open: (String) -> Unit = { navController.navigate(it) }
                val openDetail: (Long) -> Unit = { navController.navigate(Routes.detail(it)) }
                val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
                val tabs = listOf(Triple(Routes.HOME, "🏠", "首页"), Triple(Routes.CALENDAR, "📅", "日历"), Triple(Routes.PROFILE, "👤", "我的"))
                Scaffold(bottomBar = {
                    if (tabs.any { it.first == currentRoute }) NavigationBar {
                        tabs.forEach { (route, icon, label) ->
                            NavigationBarItem(
                                selected = currentRoute == route,
                                onClick = {
                                    navController.navigate(route) {
                                        popUpTo(Routes.HOME) { saveState = true }; launchSingleTop = true; restoreState = true
                                    }
                                },
                                icon = { Text(icon) },
                                label = { Text(label) }
                            )
                        }
                    }
                }) { padding ->
                    NavHost(navController, startDestination = Routes.HOME, modifier = Modifier.padding(padding)) {
                        composable(Routes.HOME) { entry -> HomeRoute(navController)(this, entry) }
                        composable(Routes.CALENDAR) { CalendarScreen(onRecordClick = openDetail) }
                        composable(Routes.PROFILE) { ProfileScreen(onNavigate = open) }
                        composable(Routes.ABOUT) { entry -> AboutRoute(navController)(this, entry) }
                        composable(Routes.PRIVACY) { entry -> PrivacyRoute(navController)(this, entry) }
                        composable(Routes.TAG_MANAGE) { entry -> TagManageRoute(navController)(this, entry) }
                        composable(Routes.DATA_EXPORT) { entry -> DataExportRoute(navController)(this, entry) }
                        composable(Routes.FRIENDS) { FriendsScreen(onBack = back) }
                        composable(Routes.ADD_RECORD) { AddRecordScreen(it.longArg("editId"), onBack = back) }
                        composable(Routes.DRAFTS) { DraftsPage(onBack = back, onOpenDraft = { id -> open("add_record/$id") }) }
                        composable(Routes.DETAIL) { RecordDetailScreen(it.longArg("recordId"), onBack = back, onEdit = { id -> open("add_record/$id") }) }
                        composable(Routes.WISHLIST) { WishlistPage(onBack = back) }
                        composable(Routes.SEARCH) { SearchScreen(onBack = back, onRecordClick = openDetail) }
                        composable(Routes.COLLECTIONS) { CollectionsPage(onBack = back, onCollectionClick = { id -> open("collection_detail/$id") }) }
                        composable(Routes.COLLECTION_DETAIL) { CollectionDetailPage(it.longArg("collId"), onBack = back, onRecordClick = openDetail) }
                        composable(Routes.FOLLOWING) { FollowPage(followers = false, onBack = back) }
                        composable(Routes.FOLLOWERS) { FollowPage(followers = true, onBack = back) }
                    }
                }
            }
        }
    }
}

private fun NavBackStackEntry.longArg(name: String): Long = arguments?.getString(name)?.toLongOrNull() ?: 0L
