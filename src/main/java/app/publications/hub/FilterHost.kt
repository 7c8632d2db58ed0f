/*
 * Declares a state source that also exposes the current filter choices as MutableLiveData holding
 * a FilterData. FilterData compares by content, so two snapshots with the same lists and fields
 * are equal and give the same hash.
 */
package app.publications.hub

import androidx.lifecycle.MutableLiveData
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.catalog.view.FilterItem
import com.evsanor.pressreader.android.publications.model.RegionsInfo

interface FilterHost: StateSource {
    class FilterData(
            val categories: List<Category>,
            val countries: List<Country>,
            val languages: List<Language>,
            val regions: RegionsInfo?,
            val topLevelFilters: List<FilterItem>?
    ) {
        /**
         * Fields are compared in declaration order, stopping at the first difference. Lists use
         * their own equals, so element order matters, and a null regions or topLevelFilters equals
         * only another null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FilterData) {
                return false
            }

            if (categories != other.categories) {
                return false
            }

            if (countries != other.countries) {
                return false
            }

            if (languages != other.languages) {
                return false
            }

            if (regions != other.regions) {
                return false
            }

            if (topLevelFilters != other.topLevelFilters) {
                return false
            }

            return true
        }

        /**
         * Uses the same five fields as equals, with null counted as 0. For a category hash a and a
         * country hash b, the value after the second step is 31*a + b.
         */
        override fun hashCode(): Int {
            var result = categories.hashCode()
            result = 31 * result + countries.hashCode()
            result = 31 * result + languages.hashCode()
            result = 31 * result + (regions?.hashCode() ?: 0)
            result = 31 * result + (topLevelFilters?.hashCode() ?: 0)
            return result
        }

        /**
         * Lists every field, so logs show the full filter state.
         */
        override fun toString(): String {
            return "FilterData(categories=$categories, countries=$countries, " +
                    "languages=$languages, regions=$regions, topLevelFilters=$topLevelFilters)"
        }
    }


    fun getFilterLiveData(): MutableLiveData<FilterData>
}
