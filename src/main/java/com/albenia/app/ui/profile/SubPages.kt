/*
 * Builds the profile's secondary pages on one scaffold that fixes a nav bar above a padded,
 * scrolling column, and adds small click callbacks for collection cards and a follow-button label.
 * The tag page collects the global tag and category flows from UserRepository and writes back
 * through its add and remove methods, so the chip rows recompose whenever the repository emits.
 * The export page reads the current record list, turns it into CSV text with quoting, writes it to
 * a timestamped file and shows either the file path or an empty-list message.
 */
package com.albenia.app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.albenia.app.components.SubNavBar
import com.albenia.app.components.TagChip
import com.albenia.app.data.CollectionRepository
import com.albenia.app.data.RecordRepository
import com.albenia.app.data.UserRepository
import com.albenia.app.model.Collection
import com.albenia.app.model.FoodRecord
import com.albenia.app.ui.theme.BgPrimary
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.TextPrimary
import com.albenia.app.ui.theme.TextSecondary
import java.io.File

/** 合集卡片点击：把该合集交给回调 */
internal class CollectionClickHandler(
    private val onCollectionClick: (Collection) -> Unit,
    private val coll: Collection
) : () -> Unit {
    /**
     * The collection is captured when the handler is built, so every click hands that same
     * collection to the callback.
     */
    override fun invoke() = onCollectionClick(coll)
}

/** 合集卡片按钮：删除该合集 */
internal class CollectionButtonClick(private val coll: Collection) : () -> Unit {
    /**
     * Deletes by id as soon as it is invoked; this callback has no confirmation step.
     */
    override fun invoke() = CollectionRepository.deleteCollection(coll.id)
}

/**
 * Shows one of two fixed labels from the follow flag; it only draws text and handles no clicks.
 */
@Composable
internal fun FollowButtonLabel(isFollowing: Boolean) = Text(if (isFollowing) "已关注" else "关注", fontSize = 13.sp)

/**
 * The body runs inside the inner column, so its items get 10dp gaps and scroll together while the
 * nav bar stays put.
 */
@Composable
private fun SubPage(title: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxSize().background(BgPrimary)) {
        SubNavBar(title = title, onBack = onBack)
        // rememberScrollState keeps the scroll position across recompositions of the page.
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) { content() }
    }
}

@Composable
fun AboutPage(onBack: () -> Unit) = SubPage("关于", onBack) {
    val context = LocalContext.current
    // Looks up the installed package's versionName through the package manager each time this body
    // composes.
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    Text("🍜 美食记", color = Primary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
    Text("版本 $version", color = TextSecondary, fontSize = 14.sp)
    Text("记录每一次探店：店铺、评分、菜品与花费，随时回顾你的美食足迹。", color = TextPrimary, fontSize = 15.sp)
}

@Composable
fun PrivacyPage(onBack: () -> Unit) = SubPage("隐私政策", onBack) {
    Text(
        "你的探店记录保存在本机的 Room 数据库中；草稿、合集和个人资料保存在本机的 SharedPreferences 中。" +
            "这些数据只留在你的设备上，美食记不会上传任何数据。",
        color = TextPrimary, fontSize = 15.sp
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagManagePage(onBack: () -> Unit) = SubPage("标签管理", onBack) {
    // collectAsState subscribes to the repository flows, so adding or removing a tag below redraws
    // these chip rows.
    val tags by UserRepository.getGlobalTags().collectAsState()
    val categories by UserRepository.getGlobalCategories().collectAsState()
    Text("标签", fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Tapping a tag chip removes that tag at once; the "✕" in its label is the only cue.
        for (tag in tags) TagChip("$tag ✕", false) { UserRepository.removeGlobalTag(tag) }
    }
    AddField("新标签", UserRepository::addGlobalTag)
    Text("分类", fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Category chips have an empty click handler, so this page can add categories but not
        // remove them.
        for (cat in categories) TagChip(cat, false) {}
    }
    AddField("新分类", UserRepository::addGlobalCategory)
}

@Composable
private fun AddField(label: String, onAdd: (String) -> Unit) {
    // The text lives in remember, so each AddField keeps its own entry, which resets when the
    // field leaves composition.
    var text by remember { mutableStateOf("") }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(text, { text = it }, Modifier.weight(1f), label = { Text(label) }, singleLine = true)
        // The entry is trimmed before onAdd and then cleared; an empty or all-space entry is still
        // passed on, as an empty string.
        Button(onClick = { onAdd(text.trim()); text = "" }, colors = ButtonDefaults.buttonColors(containerColor = Primary)) { Text("添加") }
    }
}

@Composable
fun DataExportPage(onBack: () -> Unit) = SubPage("数据导出", onBack) {
    val context = LocalContext.current
    // The count and the export both use the latest list emitted by myRecords.
    val records by RecordRepository.myRecords.collectAsState()
    // An empty result hides the status line; the button sets it to one of the two messages.
    var result by remember { mutableStateOf("") }
    Text("共 ${records.size} 条记录", color = TextPrimary, fontSize = 15.sp)
    Button(onClick = {
        result = if (records.isEmpty()) "没有可导出的记录" else {
            // Uses the app's external files directory, or filesDir when that returns null; the
            // millisecond timestamp gives each export its own name.
            val file = File(context.getExternalFilesDir(null) ?: context.filesDir, "美食记_${System.currentTimeMillis()}.csv")
            // writeText uses UTF-8 by default and replaces any file already at that path.
            file.writeText(toCsv(records))
            "已导出到 ${file.absolutePath}"
        }
    }, colors = ButtonDefaults.buttonColors(containerColor = Primary)) { Text("导出") }
    if (result.isNotEmpty()) Text(result, color = TextSecondary, fontSize = 13.sp)
}

/**
 * Emits a header and then one ten-column row per record, in list order; a null rating becomes an
 * empty cell and amounts keep two decimals, so 88.5 becomes "88.50".
 */
private fun toCsv(records: List<FoodRecord>): String {
    val header = listOf("日期", "店名", "评分", "总价", "人数", "人均", "地址", "分类", "标签", "备注")
    val rows = records.map { r ->
        listOf(
            r.createdAt.toString(), r.shopName, r.rating?.label ?: "", "%.2f".format(r.totalAmount), "${r.numberOfPeople}",
            "%.2f".format(r.avgPerPerson), "${r.address.getFullAddress()} ${r.detailAddress}".trim(), r.category,
            r.tags.joinToString("/"), r.notes
        )
    }
    // A value containing a comma, quote or newline is wrapped in quotes with inner quotes doubled,
    // so a value reading ab"c,d is written as "ab""c,d"; rows join with "\n" and the text ends
    // with one more newline.
    return (listOf(header) + rows).joinToString("\n") { row ->
        row.joinToString(",") { v -> if (v.any { it in ",\"\n" }) "\"" + v.replace("\"", "\"\"") + "\"" else v }
    } + "\n"
}
