/*
 * Holds the state of a form that creates or edits a food record and exposes it as a read-only
 * StateFlow; every handler publishes an updated copy through update. loadRecord fills the form
 * from a saved record or, failing that, a draft, and remembers the id in editingId. saveRecord and
 * saveDraft build a FoodRecord from the current state and write it through the repositories. Dish
 * rows are edited by index, and a blank row is kept at the end for new entries. Address picking
 * runs province, city, then district, with addressPickIndex tracking the step.
 */
package com.albenia.app.ui.add

import androidx.lifecycle.ViewModel
import com.albenia.app.data.AddressData
import com.albenia.app.data.DraftRepository
import com.albenia.app.data.RecordRepository
import com.albenia.app.model.Address
import com.albenia.app.model.DishItem
import com.albenia.app.model.FoodRecord
import com.albenia.app.model.Rating
import com.albenia.app.model.Visibility
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AddRecordViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(AddRecordUiState())
    val uiState: StateFlow<AddRecordUiState> = _uiState.asStateFlow()

    fun getProvinces() = AddressData.getProvinces()
    fun getCities(province: String) = AddressData.getCities(province)
    fun getDistricts(province: String, city: String) = AddressData.getDistricts(province, city)

    /**
     * Null means a new record. loadRecord and saveDraft set it, and saveRecord clears it. It
     * decides both the saved id and whether saveRecord updates or adds.
     */
    private var editingId: Long? = null

    /** Load a record or draft for editing */
    fun loadRecord(recordId: Long) {
        // The id is stored before the lookup, so if neither repository finds it, the state stays
        // unchanged but later saves still reuse this id and saveRecord takes the update path.
        editingId = recordId
        val record = RecordRepository.getRecordById(recordId)
            ?: DraftRepository.getDraft(recordId)
            ?: return
        // The whole state is replaced rather than copied, so fields the record lacks, such as
        // showAddressPicker, return to their defaults. An empty dish list becomes one blank row,
        // so the form always has a row to edit.
        _uiState.update {
            AddRecordUiState(
                shopName = record.shopName,
                rating = record.rating,
                dishes = record.dishes.ifEmpty { listOf(DishItem()) },
                peopleCount = record.numberOfPeople,
                province = record.address.province,
                city = record.address.city,
                district = record.address.district,
                category = record.category,
                detailAddress = record.detailAddress,
                notes = record.notes,
                tags = record.tags,
                shopPhotos = record.photos,
                visibility = record.visibility,
            )
        }
    }

    fun onCategoryChanged(cat: String) {
        _uiState.update { it.copy(category = cat) }
    }

    fun onShopNameChanged(name: String) {
        _uiState.update { it.copy(shopName = name) }
    }

    fun onRatingSelected(rating: Rating) {
        _uiState.update { it.copy(rating = rating) }
    }

    fun onDishAdded() {
        _uiState.update { it.copy(dishes = it.dishes + DishItem()) }
    }

    /**
     * At least one row is kept, and with a single row the state is returned unchanged. With more
     * rows, the index must be inside the list for removeAt.
     */
    fun onDishRemoved(index: Int) {
        _uiState.update {
            if (it.dishes.size > 1)
                it.copy(dishes = it.dishes.toMutableList().also { l -> l.removeAt(index) })
            else it
        }
    }

    fun onDishChanged(index: Int, name: String, priceStr: String) {
        _uiState.update {
            // Empty or non-numeric text becomes 0.0; for example, "12a" is stored as price 0.0.
            val price = priceStr.toDoubleOrNull() ?: 0.0
            val dishes = it.dishes.toMutableList()
            if (index < dishes.size) {
                dishes[index] = dishes[index].copy(name = name, price = price)
            }
            // Auto-add new row when last filled
            if (index == dishes.size - 1 && (name.isNotBlank() || price > 0) &&
                !dishes.any { it.name.isBlank() && it.price == 0.0 }
            ) {
                // The any check runs after the edit. For example, with rows [A, blank], typing
                // "Rice" into row 1 leaves no blank row, so a third row is added. If an earlier
                // row is still blank, no row is added.
                dishes.add(DishItem())
            }
            it.copy(dishes = dishes)
        }
    }

    fun onDishPhotoChanged(index: Int, uri: String?) {
        // An index past the end is ignored, but a copy of the list is still published. The video
        // and rating handlers below work the same way.
        _uiState.update {
            val dishes = it.dishes.toMutableList()
            if (index < dishes.size) {
                dishes[index] = dishes[index].copy(photoUri = uri)
            }
            it.copy(dishes = dishes)
        }
    }

    fun onDishVideoChanged(index: Int, uri: String?) {
        _uiState.update {
            val dishes = it.dishes.toMutableList()
            if (index < dishes.size) {
                dishes[index] = dishes[index].copy(videoUri = uri)
            }
            it.copy(dishes = dishes)
        }
    }

    fun onDishRatingChanged(index: Int, rating: Rating?) {
        _uiState.update {
            val dishes = it.dishes.toMutableList()
            if (index < dishes.size) {
                dishes[index] = dishes[index].copy(rating = rating)
            }
            it.copy(dishes = dishes)
        }
    }

    fun onPeopleChanged(count: Int) {
        // Counts below 1 become 1; for example, 0 is stored as 1.
        _uiState.update { it.copy(peopleCount = count.coerceAtLeast(1)) }
    }

    fun onNotesChanged(notes: String) {
        // Text longer than 500 characters is dropped whole, not cut short, so the previous notes
        // stay.
        if (notes.length <= 500) _uiState.update { it.copy(notes = notes) }
    }

    fun toggleTag(tag: String) {
        _uiState.update {
            val tags = it.tags.toMutableList()
            // A tag already present is removed and any other tag is appended, so calling this
            // twice restores the list.
            if (tag in tags) tags.remove(tag) else tags.add(tag)
            it.copy(tags = tags)
        }
    }

    fun onVisibilityChanged(visibility: Visibility) {
        _uiState.update { it.copy(visibility = visibility) }
    }

    fun showAddressPicker(index: Int) {
        // The select handlers below advance this index to 1 after a province and to 2 after a
        // city.
        _uiState.update { it.copy(showAddressPicker = true, addressPickIndex = index) }
    }

    fun hideAddressPicker() {
        _uiState.update { it.copy(showAddressPicker = false) }
    }

    fun onProvinceSelected(province: String) {
        // City and district are cleared because they belong to the old province's lists from
        // AddressData.
        _uiState.update { it.copy(province = province, city = "", district = "", addressPickIndex = 1) }
    }

    fun onCitySelected(city: String) {
        _uiState.update { it.copy(city = city, district = "", addressPickIndex = 2) }
    }

    fun onDistrictSelected(district: String) {
        // Picking a district ends the sequence and closes the picker.
        _uiState.update { it.copy(district = district, showAddressPicker = false) }
    }

    fun onDetailAddressChanged(address: String) {
        _uiState.update { it.copy(detailAddress = address) }
    }

    fun onShopPhotoAdded(uri: String) {
        _uiState.update { it.copy(shopPhotos = it.shopPhotos + uri) }
    }

    fun onShopPhotoRemoved(index: Int) {
        _uiState.update {
            val photos = it.shopPhotos.toMutableList()
            // The index must be inside the photo list.
            photos.removeAt(index)
            it.copy(shopPhotos = photos)
        }
    }

    /** Save as actual record */
    fun saveRecord(): FoodRecord {
        // Reads one snapshot of the state. A new record gets the current time in milliseconds as
        // its id. Rows with a blank name and a price of zero or less are left out, including the
        // trailing blank row.
        val state = _uiState.value
        val record = FoodRecord(
            id = editingId ?: System.currentTimeMillis(),
            shopName = state.shopName,
            rating = state.rating,
            dishes = state.dishes.filter { it.name.isNotBlank() || it.price > 0 },
            numberOfPeople = state.peopleCount,
            address = Address(state.province, state.city, state.district),
            category = state.category,
            detailAddress = state.detailAddress,
            tags = state.tags,
            notes = state.notes,
            photos = state.shopPhotos,
            visibility = state.visibility,
        )
        // When editing, the record is updated and any draft with the same id is deleted, so a
        // draft that becomes a record leaves the draft list.
        if (editingId != null) {
            RecordRepository.updateRecord(record)
            DraftRepository.deleteDraft(editingId!!)
        } else {
            RecordRepository.addRecord(record)
        }
        // After this, another save on the same instance creates a new record with a fresh id.
        editingId = null
        return record
    }

    /** Save as draft */
    fun saveDraft(): FoodRecord {
        // Drafts use the same filtering as saveRecord and keep their id in editingId, so repeated
        // draft saves overwrite the same draft and the final save replaces it.
        val state = _uiState.value
        val record = FoodRecord(
            id = editingId ?: System.currentTimeMillis(),
            shopName = state.shopName,
            rating = state.rating,
            dishes = state.dishes.filter { it.name.isNotBlank() || it.price > 0 },
            numberOfPeople = state.peopleCount,
            address = Address(state.province, state.city, state.district),
            category = state.category,
            detailAddress = state.detailAddress,
            tags = state.tags,
            notes = state.notes,
            photos = state.shopPhotos,
            visibility = state.visibility,
        )
        DraftRepository.saveDraft(record)
        editingId = record.id
        return record
    }
}
