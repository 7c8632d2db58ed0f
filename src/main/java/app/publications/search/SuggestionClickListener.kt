/*
 * Sends a named row's name to the adapter's listener, flagged true only for HistoryItem; the cast
 * assumes a NamedSearchItem.
 */
package app.publications.search

import android.view.View
import app.catalog.SearchItem

internal class SuggestionClickListener(
    private val adapter: SearchSuggestionsAdapter,
    private val suggestion: SearchItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener?.onSuggestionClick((suggestion as SearchItem.NamedSearchItem).name, suggestion is SearchItem.HistoryItem)
    }
}
