/*
 * Passes each country click and its filter to the PublicationsFilterView listener's
 * onCountrySelected, looking the listener up on each click and doing nothing when it is null.
 */
package com.evsanor.pressreader.android.publications.view

import app.catalog.Country
import app.publications.search.CountryAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class PublicationsFilterCountryAdapter(
        private val publicationsFilterView: PublicationsFilterView
): CountryAdapter.OnCountryClickListener{

    override fun onCountryClick(country: Country, filter: NewspaperFilter) {
        publicationsFilterView.listener?.run {
            onCountrySelected(country, filter)
        }
    }

}
