package com.albenia.app.ui.profile

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.albenia.app.components.SectionCard
import com.albenia.app.components.TagChip
import com.albenia.app.data.RecordRepository
import com.albenia.app.data.UserRepository
import com.albenia.app.navigation.Routes
import com.albenia.app.ui.theme.BgPrimary
import com.albenia.app.ui.theme.BorderColor
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.TextPrimary
import com.albenia.app.ui.theme.TextSecondary
import com.albenia.app.ui.theme.TextTertiary
import com.albenia.app.ui.theme.ThemeManager

private val entries = listOf(
    Triple("📝", "草稿箱", Routes.DRAFTS), Triple("📁", "我的合集", Routes.COLLECTIONS),
    Triple("⭐", "想去清单", Routes.WISHLIST), Triple("👥", "我的好友", Routes.FRIENDS),
    Triple("💖", "我的关注", Routes.FOLLOWING), Triple("🙋", "我的粉丝", Routes.FOLLOWERS),
    Triple("🏷", "标签管理", Routes.TAG_MANAGE), Triple("📤", "数据导出", Routes.DATA_EXPORT),
    Triple("🔒", "隐私政策", Routes.PRIVACY), Triple("ℹ️", "关于", Routes.ABOUT)
)

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ProfileScreen(onNavigate: (String) -> Unit) {
    val currentUserState = UserRepository.currentUser.collectAsState()
    val user = currentUserState.value
    val records by RecordRepository.myRecords.collectAsState()
    val userTags = remember(records) { UserRepository.getUserTags() }
    // modeLabel is not observable: reading mode first recomposes this screen on each change.
    val themeLabel = ThemeManager.mode.collectAsState().value.let { ThemeManager.modeLabel }
    val editValue = remember { mutableStateOf("") }
    val editField = remember { mutableStateOf("nickname") }
    val showEditDialog = remember { mutableStateOf(false) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) AvatarPicked(uri.toString())
    }
    val edit = { field: String, value: String -> editField.value = field; editValue.value = value; showEditDialog.value = true }

    Column(
        Modifier.fillMaxSize().background(BgPrimary).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        SectionCard {
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                AsyncImage(
                    user.avatar, "头像", Modifier.size(80.dp).clip(CircleShape).background(BorderColor),
                    contentScale = ContentScale.Crop
                )
                TextButton(onClick = { picker.launch("image/*") }) { Text("更换头像", color = Primary, fontSize = 13.sp) }
                Row(Modifier.clickable { edit("nickname", user.nickname) }, verticalAlignment = Alignment.CenterVertically) {
                    Text(user.nickname, color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Text(" ✎", color = TextTertiary, fontSize = 14.sp)
                }
                Text("ID: ${user.userId}", color = TextTertiary, fontSize = 12.sp)
                Text(
                    user.bio.ifBlank { "点击添加简介" }, Modifier.clickable { edit("bio", user.bio) }.padding(top = 6.dp),
                    color = TextSecondary, fontSize = 14.sp
                )
                if (userTags.isNotEmpty()) FlowRow(
                    Modifier.padding(top = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)
                ) { userTags.forEach { TagChip(it, false) {} } }
            }
        }
        SectionCard {
            Text("🎨 主题", color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Row(Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf("浅色", "深色", "跟随系统").forEachIndexed { idx, label ->
                    TagChip(label, label == themeLabel, ThemeModeClick(idx))
                }
            }
        }
        SectionCard {
            entries.forEach { (icon, label, route) ->
                Row(Modifier.fillMaxWidth().clickable { onNavigate(route) }.padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(icon, fontSize = 16.sp)
                    Spacer(Modifier.width(12.dp))
                    Text(label, Modifier.weight(1f), color = TextPrimary, fontSize = 15.sp)
                    Text("›", color = TextTertiary, fontSize = 18.sp)
                }
            }
        }
    }

    if (showEditDialog.value) AlertDialog(
        onDismissRequest = DismissEditDialogClick(showEditDialog),
        title = { Text(if (editField.value == "nickname") "编辑昵称" else "编辑简介", fontWeight = FontWeight.Bold) },
        text = { OutlinedTextField(editValue.value, EditValueChange(editValue), singleLine = editField.value == "nickname") },
        confirmButton = {
            TextButton(SaveEditClick(editValue, editField, currentUserState, showEditDialog)) { Text("保存", color = Primary) }
        },
        dismissButton = { TextButton(DismissEditDialogClick(showEditDialog)) { Text("取消", color = TextSecondary) } }
    )
}
