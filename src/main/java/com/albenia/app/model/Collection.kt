package com.albenia.app.model

import java.time.LocalDate

/** 美食收藏合集 */
data class Collection(
    val id: Long = System.currentTimeMillis(),
    val title: String,
    val description: String = "",
    val recordIds: List<Long> = emptyList(),
    val createdAt: LocalDate = LocalDate.now()
)
