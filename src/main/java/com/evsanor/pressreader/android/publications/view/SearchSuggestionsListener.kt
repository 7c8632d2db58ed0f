/*
 * Forwards the adapter's suggestion clicks and clear-history clicks to the view's clicked
 * listener, and does nothing while no listener is set.
 */
package com.evsanor.pressreader.android.publications.view

import app.publications.search.SearchSuggestionsAdapter

class SearchSuggestionsListener(val view: SearchSuggestionsView) :
    SearchSuggestionsAdapter.SuggestionListener {

    override fun onSuggestionClick(suggestion: String, clear: Boolean) {
        view.clickedListener?.onSuggestionClicked(suggestion, clear)
    }

    override fun onClearHistoryClick() {
        view.clickedListener?.onCleared()
    }
}
