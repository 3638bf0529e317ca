/*
 * Calls AddRecordViewModel directly and reads uiState after each step.
 */
package com.albenia.app.ui.add

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AddRecordViewModelTest {
    private val vm = AddRecordViewModel()
    private val s get() = vm.uiState.value

    @Test fun dishRows() {
        // The form starts with two dish rows, so one removal leaves one.
        vm.onDishRemoved(0)
        assertEquals(1, s.dishes.size)
        // Filling the last row appends a blank row, and a price that does not parse counts as 0.0.
        // Later removals never go below one row.
        vm.onDishChanged(0, "面", "abc")
        assertEquals(listOf("面" to 0.0, "" to 0.0), s.dishes.map { it.name to it.price })
        vm.onDishRemoved(0); vm.onDishRemoved(0)
        assertEquals(1, s.dishes.size)
    }

    @Test fun notesAndAddressSteps() {
        // 500 characters are accepted; 501 are refused and the earlier text is kept.
        vm.onNotesChanged("a".repeat(500)); vm.onNotesChanged("b".repeat(501))
        assertEquals("a".repeat(500), s.notes)

        vm.showAddressPicker(0)
        vm.onProvinceSelected("四川省"); vm.onCitySelected("成都市")
        assertEquals(2, s.addressPickIndex)
        vm.onDistrictSelected("锦江区")
        // Picking a province clears the city and district and returns to step 1. Picking a city
        // clears the district and moves to step 2.
        vm.onProvinceSelected("北京市")
        assertEquals(listOf("北京市", "", "", 1), listOf(s.province, s.city, s.district, s.addressPickIndex))
        vm.onDistrictSelected("朝阳区"); vm.onCitySelected("北京市")
        assertEquals(listOf("北京市", "", 2), listOf(s.city, s.district, s.addressPickIndex))
    }
}
