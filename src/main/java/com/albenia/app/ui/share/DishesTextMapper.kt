/*
 * Formats a dish as share text: name, then ¥ and the price cut to an integer by toInt (12.9 gives
 * 12).
 */
package com.albenia.app.ui.share

import com.albenia.app.model.DishItem

/** 将菜品转为分享文本：名称 ¥价格（取整） */
internal object DishesTextMapper : (DishItem) -> CharSequence {
    override fun invoke(dish: DishItem): CharSequence =
        "${dish.name} ¥${dish.price.toInt()}"
}
