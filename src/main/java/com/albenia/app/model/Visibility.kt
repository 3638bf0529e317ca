/*
 * Three audience levels for a record, each with a display label and icon.
 */
package com.albenia.app.model

enum class Visibility(val label: String, val icon: String) {
    PUBLIC("公开", "\uD83C\uDF0D"),
    FRIENDS("好友可见", "\uD83D\uDC65"),
    PRIVATE("私密", "\uD83D\uDD12")
}
