/*
 * Turns a filter button tap into a filter model, writes it to the live state from the StateSource,
 * then writes null to it. Country and language buttons get list models built from this handler's
 * filter and lists. Any other kind gets a model built from the tapped item's own filter. Each
 * model is anchored to the tapped view.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.View
import app.catalog.Country
import app.catalog.Language
import app.catalog.filter.BaseModel
import app.catalog.filter.CountryListModel
import app.catalog.filter.FilterModel
import app.catalog.filter.LanguageListModel
import app.catalog.view.FilterItem
import app.publications.hub.StateSource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FilterButtonsClickHandler(
        liveDataOwner: StateSource,
        private val filter: NewspaperFilter,
        private val countries: List<Country>,
        private val languages: List<Language>
): FilterButtonsView.FilterButtonsListener {

    private val liveDataOwner: StateSource = liveDataOwner

    override fun onFilterClick(item: FilterItem, itemView: View) {
        val state = liveDataOwner.liveState()

        // kind 6 opens the countries filter, kind 7 the languages filter
        val model: BaseModel = when (item.kind) {
            // For kinds 6 and 7, item.filter is not consulted; the handler's own filter is used
            // instead.
            6 ->
                CountryListModel(filter, countries, itemView)
            7 ->
                LanguageListModel(filter, languages, itemView)
            else ->
                FilterModel(item.filter, itemView)
        }
        state.setValue(model)

        // reset
        liveDataOwner.liveState().setValue(null)
    }
}
