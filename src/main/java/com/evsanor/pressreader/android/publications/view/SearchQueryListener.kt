/*
 * Turns a submitted search query into a copy of the toolbar's filter carrying the query as keyword
 * and passes it to the toolbar's listener. The search view is then reset with its listener
 * detached for the duration of the reset.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.View

import app.di.AppComponent3

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.search.SearchView

class SearchQueryListener(
    private val filter: NewspaperFilter,
    private val toolbar: PublicationsToolbar
) : SearchView.SearchListener {

    override fun onQueryChanged(query: String) {
        // Empty queries are ignored unless search config is disabled, in which case any query,
        // even an empty one, is sent.
        if (query.isNotEmpty() ||
            !AppComponent3.current().appConfiguration.searchConfig.enabled
        ) {
            // Copies the filter, so the instance bound to the toolbar keeps its old keyword.
            val filter = filter.clone()
            filter.filterKeyword = query
            toolbar.listener?.onFilterSelected(filter)

            val searchView = toolbar.findViewById<SearchView>(R.id.search)
            with(searchView) {
                // The handler is removed while the text is cleared and restored afterwards, so the
                // reset cannot reach it.
                val handler = listener

                listener = null
                text = ""
                searchEditText.clearFocus()

                findViewById<View>(R.id.searchClose).visibility = View.GONE
                listener = handler
            }
        }
    }

    override fun onQueryCleared() {
        // Nothing to do
    }

}
