/*
 * Holds the navigation route strings as compile-time constants, grouped by area. Entries with a
 * braced segment such as {recordId} are argument templates, so a concrete value must be
 * substituted before navigating, as detail() does for DETAIL.
 */
package com.albenia.app.navigation

object Routes {
    // ── 主 Tab ──
    const val HOME = "home"
    const val CALENDAR = "calendar"
    const val STATISTICS = "statistics"
    const val PROFILE = "profile"

    // ── 子页面 ──
    const val ADD_RECORD = "add_record/{editId}"
    const val DETAIL = "detail/{recordId}"
    const val DRAFTS = "drafts"
    const val WISHLIST = "wishlist"
    /**
     * Builds the concrete path that DETAIL matches, e.g. detail(42) returns "detail/42".
     */
    fun detail(recordId: Long) = "detail/$recordId"

    // ── 我的页面子页面 ──
    const val TAG_MANAGE = "tag_manage"
    const val ABOUT = "about"
    const val HELP = "help"
    const val PRIVACY = "privacy"
    const val COLLECTIONS = "collections"
    const val COLLECTION_DETAIL = "collection_detail/{collId}"

    // ── 功能页面 ──
    const val SEARCH = "search"
    const val GUIDE = "guide"
    const val DATA_EXPORT = "data_export"

    // ── 社交功能 ──
    const val USER_PROFILE = "user_profile/{userId}"
    const val REPORT = "report"

    // ── 社交关系 ──
    const val FOLLOWERS = "followers"
    const val FOLLOWING = "following"
    const val FRIENDS = "friends"

    // ── 分享解析 ──
    const val SHARE = "share/{shareId}"
}
