package app.publications.ui3

import android.view.View
import app.catalog.filter.CountriesFilter
import app.publications.hub.StateSource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CountryFilterClickListener(
    private val filter: NewspaperFilter,
    private val model: StateSource,
    private val countries: List<Any>,
) : View.OnClickListener {

    /**
     * The filter is published and then cleared at once, so it acts as a single event.
     */
    override fun onClick(v: View) {
        model.liveState().setValue(
            CountriesFilter(
                filter,
                countries,
                v
            )
        )
        model.liveState().setValue(null)
    }
}
