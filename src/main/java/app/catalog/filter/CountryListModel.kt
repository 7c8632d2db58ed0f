/*
 * Carries a newspaper filter, the countries to list and an anchor view as a BaseModel.
 */
package app.catalog.filter

import android.view.View
import app.catalog.Country
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CountryListModel(
        val filter: NewspaperFilter,
        val countries: List<Country>,
        val anchor: View)
    : BaseModel()
