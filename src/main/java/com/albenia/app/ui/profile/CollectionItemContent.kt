/*
 * Draws one entry of a lazy collections list: invoke looks up the Collection at the given index
 * and renders it as a clickable card. A tap on the card goes to onCollectionClick through
 * CollectionClickHandler. The trailing text button gets its own handler, built from the same
 * collection alone. The items list is fixed at construction, so each index passed in must be valid
 * for it.
 */
package com.albenia.app.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.albenia.app.model.Collection
import com.albenia.app.ui.theme.BgCard
import com.albenia.app.ui.theme.TextSecondary
import com.albenia.app.ui.theme.TextTertiary

// Renders one card of the collections list: icon, title, record count, optional description and an action button.
class CollectionItemContent(
    private val items: List<Collection>,
    private val onCollectionClick: (Collection) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws here, before anything is drawn.
        val coll = items[index]
        Surface(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = CollectionClickHandler(onCollectionClick, coll)),
            shape = RoundedCornerShape(16.dp),
            color = BgCard,
            shadowElevation = 2.dp
        ) {
            // The row centres its children vertically, so the icon and button line up with the
            // middle of the text column whether or not a description line is shown.
            Row(
                Modifier.padding(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("\uD83D\uDCC1", fontSize = 36.sp)
                Spacer(Modifier.width(12.dp))
                // weight(1f) gives the text column all width left over after the icon and button,
                // which keeps the button at the right edge.
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        coll.title,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The count is the size of recordIds, so an empty collection shows zero.
                    Text(
                        "${coll.recordIds.size} 条记录",
                        fontSize = 12.sp,
                        color = TextTertiary
                    )
                    // A blank description, whether empty or only whitespace, drops the line
                    // entirely. A longer one is cut to a single line.
                    if (!coll.description.isBlank()) {
                        Text(
                            coll.description,
                            fontSize = 12.sp,
                            color = TextSecondary,
                            maxLines = 1
                        )
                    }
                }
                TextButton(
                    onClick = CollectionButtonClick(coll),
                    content = { Text("删除") }
                )
            }
        }
    }
}
