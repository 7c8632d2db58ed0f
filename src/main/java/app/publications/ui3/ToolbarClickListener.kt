package app.publications.ui3

import android.view.View
import app.api.SearchApi
import app.search.SuggestionItemBinder
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar

/**
 * Kind 0 is the publications toolbar's search icon: reports the toolbar's filter to its listener,
 * which opens the search in it. Kind 1 is a suggestion row of the search list: the suggested term
 * is put in the search field and submitted.
 */
class ToolbarClickListener(
    private val kind: Int,
    private val target: Any,
    private val data: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as PublicationsToolbar).listener?.onFilterSelected(data as NewspaperFilter)
            else -> (target as SuggestionItemBinder).adapter.view.setQuery((data as SearchApi.SearchTerm).text, true)
        }
    }
}
