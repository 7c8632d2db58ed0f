package com.evsanor.pressreader.android.publications.view

import app.publications.search.SearchSuggestionsAdapter

/**
 * Hands the suggestion list's clicks to the suggestions view's listener: a typed suggestion counts
 * as chosen from the autocomplete, a history entry does not; clearing the history is passed on.
 */
class SuggestionClickListener(private val view: SearchSuggestionsView) : SearchSuggestionsAdapter.SuggestionListener {

    override fun onSuggestionClick(text: String, isFromHistory: Boolean) {
        view.clickedListener?.onSuggestionClicked(text, !isFromHistory)
    }

    override fun onClearHistoryClick() {
        view.clickedListener?.onCleared()
    }
}
