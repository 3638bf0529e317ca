/*
 * Renders one saved FoodRecord draft as a card inside a lazy list, picking the record by its index
 * from a State-held list. The left column shows the shop name or a placeholder, an optional rating
 * line and the creation time. On the right sit an edit button and a chevron, and both the card and
 * the button pass the draft's id to onEditDraft.
 */
package com.albenia.app.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.albenia.app.model.FoodRecord
import com.albenia.app.ui.theme.BgCard
import com.albenia.app.ui.theme.TextPrimary
import com.albenia.app.ui.theme.TextSecondary
import com.albenia.app.ui.theme.TextTertiary

// One card in the drafts list; tapping the card opens the draft for editing.
@Composable
internal fun LazyItemScope.DraftItemContent(
    drafts: State<List<FoodRecord>>,
    onEditDraft: (Long) -> Unit,
    index: Int,
) {
        // Reading drafts.value here makes the item recompose when the list changes. The index must
        // lie within the current list, or this lookup throws.
        val draft = drafts.value[index]
        // The clickable modifier covers the whole card, so a tap anywhere on it gives the same
        // result as the edit button.
        Surface(
            modifier = Modifier.fillMaxWidth().clickable(onClick = { onEditDraft(draft.id) }),
            shape = RoundedCornerShape(16.dp),
            color = BgCard,
            shadowElevation = 2.dp,
        ) {
            Row(
                modifier = Modifier.padding(14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives this column all the width the trailing row leaves, which pushes
                // the button and chevron to the right edge.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A blank shopName, meaning empty or whitespace only, gets placeholder text,
                    // the tertiary colour and normal weight. Any other name gets the primary
                    // colour and semibold.
                    Text(
                        text = if (draft.shopName.isBlank()) "未命名记录" else draft.shopName,
                        color = if (draft.shopName.isBlank()) TextTertiary else TextPrimary,
                        fontSize = 15.sp,
                        fontWeight = if (draft.shopName.isBlank()) FontWeight.Normal else FontWeight.SemiBold,
                    )
                    // The rating line is left out entirely when the draft has no rating, so the
                    // card is shorter.
                    if (draft.rating != null) {
                        Text(
                            text = draft.rating.emoji + " " + draft.rating.label,
                            color = TextSecondary,
                            fontSize = 12.sp,
                        )
                    }
                    // createdAt is joined as is, with no formatting applied here.
                    Text(text = "\uD83D\uDCC5 " + draft.createdAt, color = TextTertiary, fontSize = 11.sp)
                }

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    TextButton(onClick = { onEditDraft(draft.id) }) {
                        Text("编辑")
                    }
                    Text(text = "›", color = TextTertiary, fontSize = 18.sp)
                }
            }
        }
}
