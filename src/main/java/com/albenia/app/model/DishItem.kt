package com.albenia.app.model

/** 单品（菜名、价格、可选图片/视频与评分） */
data class DishItem(
    val name: String = "",
    val price: Double = 0.0,
    val photoUri: String? = null,
    val videoUri: String? = null,
    val rating: Rating? = null
)
