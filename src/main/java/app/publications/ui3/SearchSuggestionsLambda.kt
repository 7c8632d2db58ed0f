/*
 * Shows the given search items in the suggestions list, reusing the current adapter when it is a
 * SearchSuggestionsAdapter.
 */
package app.publications.ui3

import android.view.View
import app.catalog.SearchItem
import app.publications.search.SearchSuggestionsAdapter
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import com.evsanor.pressreader.android.publications.view.SuggestionClickListener

class SearchSuggestionsLambda(
    private val suggestionsView: SearchSuggestionsView,
    private val items: List<SearchItem>
): (View) -> Unit {
    override fun invoke(v: View) {
        val adapter = suggestionsView.itemsRecycler.adapter
        (adapter as? SearchSuggestionsAdapter)?.submitList(items) ?: suggestionsView.itemsRecycler.also {
            it.adapter = SearchSuggestionsAdapter(items).also {
                it.listener = SuggestionClickListener(suggestionsView)
            }
        }
    }
}
