/*
 * On click, publishes a CountryListModel of the filter, the countries and the clicked view through
 * the state source, then sets the state back to null.
 */
package app.publications.ui3

import android.view.View
import app.catalog.Country
import app.catalog.filter.CountryListModel
import app.publications.hub.StateSource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CountryFilterClickListener(
    private val filter: NewspaperFilter,
    private val model: StateSource,
    private val countries: List<Any>,
) : View.OnClickListener {

    override fun onClick(v: View) {
        model.liveState().setValue(
            CountryListModel(
                filter,
                @Suppress("UNCHECKED_CAST") (countries as List<Country>),
                v
            )
        )
        model.liveState().setValue(null)
    }
}
