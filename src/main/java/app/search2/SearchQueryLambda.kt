/*
 * Handles each change of the query text for PublicationSearchModel. Non-empty text that differs
 * from the current filter keyword starts a search; repeated text is ignored.
 */
package app.search2

import app.core.Resource
import com.evsanor.pressreader.android.core.catalog.createAllFilter

class SearchQueryLambda(private val viewModel: PublicationSearchModel) : Function1<String, Unit> {
    override fun invoke(text: String) {
        if (text.isEmpty()) {
            // An empty query drops the running search and resets the result state.
            viewModel.disposeSearch()
            val compact = viewModel.compactEnabled
            val liveData = viewModel.resultLiveData
            // Compact mode keeps the filter, clears only its keyword and always posts Idle(false).
            // Otherwise the filter is replaced by the all filter, and Idle is posted only if the
            // state is not already Idle.
            if (compact) {
                viewModel.currentFilter.filterKeyword = null
                liveData.setValue(Resource.Idle(false))
            } else {
                viewModel.currentFilter = createAllFilter()
                if (liveData.value !is Resource.Idle) {
                    liveData.setValue(Resource.Idle())
                }
            }
        } else if (viewModel.currentFilter.filterKeyword != text) {
            viewModel.search(text)
        }
    }
}
