/*
 * Holds a three-part address that can be joined into one string or checked for completeness.
 */
package com.albenia.app.model

/** 中国省/市/区三级地址 */
data class Address(
    val province: String = "",
    val city: String = "",
    val district: String = ""
) {
    /**
     * Joins the parts with no separator and trims only the outer whitespace.
     */
    fun getFullAddress(): String =
        (province + city + district).trim()

    /**
     * Whitespace-only parts count as missing.
     */
    fun isComplete(): Boolean =
        province.isNotBlank() && city.isNotBlank() && district.isNotBlank()
}
