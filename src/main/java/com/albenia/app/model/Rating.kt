/*
 * Five food ratings, each with a display label, emoji and description, listed from best to worst.
 */
package com.albenia.app.model

enum class Rating(val label: String, val emoji: String, val description: String) {
    FIRE("夯爆了", "\uD83D\uDD25", "此生必吃！愿意为它专程跑一趟"),
    CROWN("顶级", "\uD83D\uDC51", "非常好吃，会反复回购"),
    SMILE("人上人", "\uD83D\uDE0A", "还不错，路过可以吃"),
    NPC("NPC", "\uD83D\uDE10", "平平无奇，吃不吃都行"),
    SKULL("拉完了", "\uD83D\uDC80", "踩雷了，快跑！")
}
