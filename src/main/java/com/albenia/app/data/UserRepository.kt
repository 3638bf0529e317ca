/*
 * Keeps the signed-in user's profile, friend ids, followed and follower ids, and the shared
 * category and tag lists in process-wide StateFlows that screens observe. init must run with a
 * Context first so that saved nickname, bio, avatar and friends replace the built-in defaults.
 * After that, updateAvatar and updateProfile write those fields back to SharedPreferences. Friend,
 * follow, category and tag changes live only in memory. User lookups, searches and friend
 * additions all read allUsers.
 */
package com.albenia.app.data

import com.albenia.app.model.AppUser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object UserRepository {

    /**
     * Stays null until init runs; the update methods use safe calls, so before init they change
     * memory only.
     */
    private var prefs: android.content.SharedPreferences? = null
    private val defaultAvatar = "https://images.unsplash.com/photo-1534528741775-53994a69daeb?w=200&h=200&fit=crop"

    /**
     * Fallback profile, kept field by field wherever init finds no saved value.
     */
    private val _currentUser = MutableStateFlow(
        AppUser(
            userId = "MSJ00001",
            phone = "138****8888",
            nickname = "美食猎人小王",
            avatar = defaultAvatar,
            bio = "吃遍天下美食，记录每一口幸福 🍜",
            friends = emptyList()
        )
    )
    val currentUser = _currentUser.asStateFlow()

    /**
     * Every lookup, search and friend-adding method filters this list, so they can only return
     * users held here.
     */
    private val allUsers: List<AppUser> = emptyList()

    /**
     * Holds user ids; toggleFollow is the only writer in this object.
     */
    private val _followedUsers = MutableStateFlow<Set<String>>(emptySet())
    /** 用户关注的人（"我的关注"列表） */
    private val followedUsers = _followedUsers.asStateFlow()

    private val _followers = MutableStateFlow<Set<String>>(emptySet())
    /** 关注我的人（"我的粉丝"列表） */
    private val followers = _followers.asStateFlow()

    /** 全局美食分类列表 */
    private val _globalCategories = MutableStateFlow<List<String>>(
        listOf("🧋 奶茶","🍜 粉面","🍳 炒菜","🍝 西餐","🍲 火锅","🍖 烧烤",
               "🍣 日料","🥩 韩餐","🍰 甜品","🥟 小吃","🍕 自助餐","🥐 早餐","☕ 咖啡")
    )
    private val globalCategories = _globalCategories.asStateFlow()

    /** 全局环境标签列表 */
    private val _globalTags = MutableStateFlow<List<String>>(
        listOf("深夜食堂","性价比高","适合拍照","宠物友好","一人食","约会圣地",
               "朋友聚餐","家庭聚餐","商务宴请","服务好","环境好","排队久")
    )
    private val globalTags = _globalTags.asStateFlow()

    /** 初始化（从SharedPreferences恢复数据） */
    fun init(context: android.content.Context) {
        prefs = context.applicationContext.getSharedPreferences("albenia_user", android.content.Context.MODE_PRIVATE)
        // prefs was assigned on the previous line, so these reads use it directly.
        val savedNickname = prefs!!.getString("nickname", null)
        val savedBio = prefs!!.getString("bio", null)
        val savedAvatar = prefs!!.getString("avatar", null)
        // A missing set becomes an empty list rather than null.
        val savedFriends = prefs!!.getStringSet("friends", null)?.toList() ?: emptyList()

        // Saved friends are applied only when at least one of the three strings exists; a stored
        // friends set with no nickname, bio or avatar leaves the default friends unchanged.
        if (savedNickname != null || savedBio != null || savedAvatar != null) {
            _currentUser.update { user ->
                user.copy(
                    nickname = savedNickname ?: user.nickname,
                    avatar = savedAvatar ?: user.avatar,
                    bio = savedBio ?: user.bio,
                    friends = savedFriends
                )
            }
        }
    }

    /** 获取全部用户 */
    fun getAllUsers(): List<AppUser> = allUsers

    /** 好友列表 */
    fun getFriends(): List<AppUser> {
        val myFriendIds = _currentUser.value.friends
        return allUsers.filter { it.userId in myFriendIds }
    }

    /** 非好友的用户（可添加好友） */
    fun getNonFriendUsers(): List<AppUser> {
        val myFriendIds = _currentUser.value.friends
        // Also drops the signed-in user, so nobody is offered as their own friend.
        return allUsers.filter { it.userId !in myFriendIds && it.userId != _currentUser.value.userId }
    }

    /** 通过用户ID/手机号/昵称搜索 */
    fun searchUsers(query: String): List<AppUser> {
        // Without this, contains("") would be true and every user would match.
        if (query.isBlank()) return emptyList()
        val myId = _currentUser.value.userId
        // Matches a nickname substring ignoring case, an exact id ignoring case, or a phone
        // substring with case kept; for example "msj" matches no id, but "MSJ00002" matches
        // "msj00002".
        return allUsers.filter { user ->
            user.userId != myId && (
                user.nickname.contains(query, ignoreCase = true) ||
                user.userId.equals(query, ignoreCase = true) ||
                user.phone.contains(query)
            )
        }
    }

    /** 通过用户ID查找 */
    fun findByUserId(userId: String): AppUser? =
        allUsers.find { it.userId.equals(userId, ignoreCase = true) }

    /** 通过手机号查找 */
    fun findByPhone(phone: String): AppUser? =
        allUsers.find { it.phone == phone }

    /** 发送好友请求 */
    fun sendFriendRequest(toUserId: String): Boolean {
        // Checks for an exact, case-sensitive id, unlike findByUserId.
        if (allUsers.none { it.userId == toUserId }) return false
        // update may rerun the lambda when writes race, so the membership check sits inside it to
        // keep the list free of duplicates.
        _currentUser.update { user ->
            if (toUserId !in user.friends) {
                user.copy(friends = user.friends + toUserId)
            } else user
        }
        return true
    }

    /** 通过手机号添加好友 */
    fun addFriendByPhone(phone: String): AppUser? {
        val target = findByPhone(phone) ?: return null
        _currentUser.update { user ->
            if (target.userId !in user.friends) {
                user.copy(friends = user.friends + target.userId)
            } else user
        }
        return target
    }

    /** 通过用户ID添加好友 */
    fun addFriendById(userId: String): AppUser? {
        // The lookup ignores case, but the list stores target.userId, so the id is kept in its
        // stored spelling.
        val target = findByUserId(userId) ?: return null
        _currentUser.update { user ->
            if (target.userId !in user.friends) {
                user.copy(friends = user.friends + target.userId)
            } else user
        }
        return target
    }

    /** 删除好友 */
    fun removeFriend(friendId: String) {
        // Removes every copy of the id; an unknown id leaves the list as it was.
        _currentUser.update { user ->
            user.copy(friends = user.friends.filter { it != friendId })
        }
    }

    /** 获取用户关注列表 */
    fun getFollowedUsers(): kotlinx.coroutines.flow.StateFlow<Set<String>> = followedUsers

    /** 获取粉丝列表 */
    fun getFollowers(): kotlinx.coroutines.flow.StateFlow<Set<String>> = followers

    /** 关注/取关 */
    fun toggleFollow(userId: String) {
        // Flips membership: {"A"} with "A" gives {}, and with "B" gives {"A","B"}.
        _followedUsers.update { ids ->
            if (userId in ids) ids - userId else ids + userId
        }
    }

    /** 判断是否关注 */
    fun isFollowing(userId: String): Boolean = userId in _followedUsers.value

    /** 更新头像 */
    fun updateAvatar(uri: String) {
        _currentUser.update { it.copy(avatar = uri) }
        // Memory changes first; apply saves to disk in the background without returning a result.
        prefs?.edit()?.putString("avatar", uri)?.apply()
    }

    /** 编辑资料 */
    fun updateProfile(nickname: String, bio: String) {
        _currentUser.update { it.copy(nickname = nickname, bio = bio) }
        // Both fields go into one edit, so they are saved together.
        prefs?.edit()?.putString("nickname", nickname)?.putString("bio", bio)?.apply()
    }

    /** 根据userId查找用户对象 */
    fun getUserById(userId: String): AppUser? =
        allUsers.find { it.userId == userId }

    /** 获取关注列表用户对象 */
    fun getFollowingUsers(): List<AppUser> =
        allUsers.filter { it.userId in _followedUsers.value }

    /** 获取粉丝列表用户对象 */
    fun getFollowerUsers(): List<AppUser> =
        allUsers.filter { it.userId in _followers.value }

    /** 分类列表 */
    fun getGlobalCategories(): kotlinx.coroutines.flow.StateFlow<List<String>> = globalCategories

    /** 添加分类 */
    fun addGlobalCategory(cat: String) {
        // Blank or already present names are ignored; a new name is added at the end.
        if (cat.isNotBlank() && cat !in _globalCategories.value) {
            _globalCategories.update { it + cat }
        }
    }

    /** 标签列表 */
    fun getGlobalTags(): kotlinx.coroutines.flow.StateFlow<List<String>> = globalTags

    /** 添加标签 */
    fun addGlobalTag(tag: String) {
        if (tag.isNotBlank() && tag !in _globalTags.value) {
            _globalTags.update { it + tag }
        }
    }

    /** 删除标签 */
    fun removeGlobalTag(tag: String) {
        // Removes every entry equal to tag; an absent tag changes nothing.
        _globalTags.update { it.filter { t -> t != tag } }
    }

    /** 用户标签统计（从自己的帖子中） */
    fun getUserTags(): List<String> {
        // Counts tags across the user's records and keeps the eight most frequent: tags [a,b] and
        // [a] give a:2, b:1, so the result is [a,b]. groupBy keeps first-seen order and the sort
        // is stable, so ties stay in that order.
        val myRecords = RecordRepository.myRecords.value
        return myRecords
            .flatMap { it.tags }
            .groupBy { it }
            .mapValues { it.value.size }
            .entries
            .sortedByDescending { it.value }
            .take(8)
            .map { it.key }
    }
}
