/*
 * Maps a calendar date to a Chinese solar term or festival name by looking it up in fixed
 * month-day tables. Every query turns the date into a zero-padded month-day key, so the year plays
 * no part in any answer.
 */
package com.albenia.app.data

import java.time.LocalDate

/**
 * 中国节气与节假日数据
 * 部分数据硬编码
 */
object ChineseCalendarData {

    /** 2026年二十四节气日期（月-日 -> 节气名） */
    private val solarTerms2026 = mapOf(
        "02-03" to "立春", "02-18" to "雨水", "03-05" to "惊蛰", "03-20" to "春分",
        "04-04" to "清明", "04-19" to "谷雨", "05-05" to "立夏", "05-20" to "小满",
        "06-05" to "芒种", "06-21" to "夏至", "07-07" to "小暑", "07-22" to "大暑",
        "08-07" to "立秋", "08-22" to "处暑", "09-07" to "白露", "09-22" to "秋分",
        "10-08" to "寒露", "10-23" to "霜降", "11-07" to "立冬", "11-21" to "小雪",
        "12-07" to "大雪", "12-21" to "冬至", "01-05" to "小寒", "01-20" to "大寒"
    )

    /** 公历固定节假日 */
    private val holidays = mapOf(
        "01-01" to "元旦",
        "05-01" to "劳动节",
        "10-01" to "国庆节"
    )

    /** 传统节日（公历近似日期，实际需按农历换算） */
    private val traditionalFestivals = mapOf(
        // 农历节日对应的公历日期（硬编码）
        "01-29" to "春节",      // 农历正月初一
        "02-12" to "元宵节",    // 农历正月十五
        "04-04" to "清明节",    // 与节气重合
        "05-31" to "端午节",    // 农历五月初五
        "10-06" to "中秋节",    // 农历八月十五
        "11-19" to "重阳节"     // 农历九月初九
    )

    /**
     * 获取指定日期的节气/节假日信息，节气优先
     * @return 如："清明" 或 "元旦" 或 null（普通日期）
     */
    fun getInfo(date: LocalDate): String? {
        // For 4 April of any year the key is "04-04", and for 1 May it is "05-01".
        val key = "%02d-%02d".format(date.monthValue, date.dayOfMonth)
        // The lookup order sets precedence when tables share a key. "04-04" is in both
        // solarTerms2026 and traditionalFestivals, so it returns "清明" and never "清明节". A date in
        // no table gives null.
        return solarTerms2026[key]
            ?: holidays[key]
            ?: traditionalFestivals[key]
    }

    /**
     * 判断是否为节假日
     */
    fun isHoliday(date: LocalDate): Boolean {
        val key = "%02d-%02d".format(date.monthValue, date.dayOfMonth)
        // Solar terms are not counted here. A date can still be both: "04-04" returns true here
        // because of traditionalFestivals, while getInfo names it by its solar term.
        return holidays.containsKey(key) || traditionalFestivals.containsKey(key)
    }

    /**
     * 是否为节气
     */
    fun isSolarTerm(date: LocalDate): Boolean {
        val key = "%02d-%02d".format(date.monthValue, date.dayOfMonth)
        // Only solarTerms2026 is checked, so the answer depends only on month and day.
        return solarTerms2026.containsKey(key)
    }
}
