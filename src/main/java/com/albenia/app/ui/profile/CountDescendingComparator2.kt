/*
 * Sorts map entries by their Int value from largest to smallest, because the compared arguments
 * are swapped.
 */
package com.albenia.app.ui.profile

import kotlin.comparisons.compareValues

class CountDescendingComparator2<T> : Comparator<Map.Entry<*, Int>> {
    override fun compare(a: Map.Entry<*, Int>, b: Map.Entry<*, Int>): Int {
        return compareValues(b.value, a.value)
    }
}
