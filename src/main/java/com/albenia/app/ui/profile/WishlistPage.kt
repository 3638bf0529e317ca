/*
 * Shows the wishlist from RecordRepository as cards, each with a remove button, or an empty hint
 * when there is nothing in it, and a nav-bar action opens an add dialog. The list is a collected
 * state flow, so additions and removals made through the repository redraw the page. The dialog
 * keeps its three fields in local state and hands them to addManualWishlist on confirm.
 */
package com.albenia.app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.albenia.app.components.SubNavBar
import com.albenia.app.data.RecordRepository
import com.albenia.app.ui.theme.BgCard
import com.albenia.app.ui.theme.BgPrimary
import com.albenia.app.ui.theme.Primary
import com.albenia.app.ui.theme.RoundedCornerLg
import com.albenia.app.ui.theme.TextPrimary
import com.albenia.app.ui.theme.TextSecondary
import com.albenia.app.ui.theme.TextTertiary

@Composable
fun WishlistPage(onBack: () -> Unit) {
    // Collected as state, so the list is redrawn each time the repository emits.
    val wishlist by RecordRepository.wishlist.collectAsState()
    // Only this flag opens or closes the add dialog.
    var adding by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().background(BgPrimary)) {
        // The trailing lambda fills the nav bar's action slot and only sets adding.
        SubNavBar("想去清单", onBack) { TextButton(onClick = { adding = true }) { Text("添加", color = Primary) } }
        if (wishlist.isEmpty()) EmptyHint("⭐", "还没有想去的店，点右上角添加吧")
        else LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Keying by id keeps each card tied to its record when another entry is removed.
            items(wishlist, key = { it.id }) { r ->
                Surface(Modifier.fillMaxWidth(), shape = RoundedCornerLg, color = BgCard) {
                    Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(r.shopName, color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                            // Trimming drops the joining space when either part is empty, so a
                            // record with no address gives "" and the line below is skipped.
                            val address = "${r.address.getFullAddress()} ${r.detailAddress}".trim()
                            if (address.isNotEmpty()) Text("📍 $address", color = TextSecondary, fontSize = 13.sp)
                            // isNotBlank also skips notes made only of whitespace.
                            if (r.notes.isNotBlank()) Text(r.notes, color = TextTertiary, fontSize = 13.sp)
                        }
                        // Removes by id straight away, with no confirmation.
                        TextButton(onClick = { RecordRepository.removeFromWishlist(r.id) }) { Text("移除", color = TextSecondary) }
                    }
                }
            }
        }
    }
    // AlertDialog opens in its own window, so placing it after the Column has no effect on the
    // page layout.
    if (adding) {
        // These states are remembered inside the if, so they leave composition when adding turns
        // false and the fields start empty each time the dialog opens.
        var name by remember { mutableStateOf("") }
        var address by remember { mutableStateOf("") }
        var note by remember { mutableStateOf("") }
        // Confirm passes the three fields as typed, with no trimming or empty-name check, then
        // closes; dismissing or cancelling closes without saving.
        AlertDialog(
            onDismissRequest = { adding = false },
            confirmButton = {
                TextButton(onClick = { RecordRepository.addManualWishlist(name, address, note); adding = false }) { Text("确定", color = Primary) }
            },
            dismissButton = { TextButton(onClick = { adding = false }) { Text("取消") } },
            title = { Text("添加想去", fontWeight = FontWeight.Bold) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(name, { name = it }, label = { Text("店名") }, singleLine = true)
                    OutlinedTextField(address, { address = it }, label = { Text("地址") }, singleLine = true)
                    // Unlike the two fields above, the note field is not single-line, so it can
                    // grow to several lines.
                    OutlinedTextField(note, { note = it }, label = { Text("备注") })
                }
            }
        )
    }
}
