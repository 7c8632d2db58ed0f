/*
 * Renders the view model's searchItems, not the emitted value, into the search screen. An empty
 * successful list shows the no-trending message. Any other resource shows its status and posts its
 * data to the suggestions view through a SearchSuggestionsLambda. Without a fragment view or a
 * resource nothing happens.
 */
package app.publications.ui

import app.core.Resource
import app.publications.ui3.SearchSuggestionsLambda
import app.support.ViewUtils
import app.logging.showStatus
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.publications.databinding.FragmentSearchBinding
import kotlin.jvm.internal.Lambda

class SearchTrendingObserver(val fragment: SearchFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val view = fragment.view
        val resource = fragment.viewModel.searchItems.value
        if (view != null && resource != null) {
            val current = fragment.viewModel.searchItems.value
            // In the empty case the suggestions view is not touched, so it keeps whatever it
            // showed before.
            if (current is Resource.Success && (current.data as List<*>).isEmpty()) {
                val string = fragment.getString(R.string.search_no_trending)
                val loadingStatusView = view.findViewById<LoadingStatusView?>(R.id.search_loading_status_view)
                if (loadingStatusView != null) {
                    loadingStatusView.showError(string, false)
                }
            } else {
                resource.showStatus(view.findViewById<LoadingStatusView>(R.id.search_loading_status_view), null)
                val data = resource.data
                if (data != null) {
                    val suggestionsView = (fragment.binding as FragmentSearchBinding).suggestionsView
                    ViewUtils.post(suggestionsView, SearchSuggestionsLambda(suggestionsView, data))
                }
            }
        }
    }

}
