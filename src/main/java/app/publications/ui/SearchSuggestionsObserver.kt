/*
 * Ignores the emitted value and renders the view model's mergedItems instead. Their status goes to
 * the search loading status view, and their data, when present, is handed to a
 * SearchSuggestionsLambda posted on the suggestions view. Nothing happens without a fragment view
 * or merged items.
 */
package app.publications.ui

import app.publications.ui3.SearchSuggestionsLambda
import app.support.ViewUtils
import app.logging.showStatus
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.publications.databinding.FragmentSearchBinding
import kotlin.jvm.internal.Lambda

class SearchSuggestionsObserver(val fragment: SearchFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val view = fragment.view
        val resource = fragment.viewModel.mergedItems.value
        if (view != null && resource != null) {
            resource.showStatus(view.findViewById<LoadingStatusView>(R.id.search_loading_status_view), null)
            val searchItems = resource.data
            if (searchItems != null) {
                val suggestionsView = (fragment.binding as FragmentSearchBinding).suggestionsView
                ViewUtils.post(suggestionsView, SearchSuggestionsLambda(suggestionsView, searchItems))
            }
        }
    }

}
