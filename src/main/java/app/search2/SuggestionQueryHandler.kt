/*
 * Handles suggestion input for SearchViewModel2. Each call clears earlier suggestion requests, so
 * only the latest text's response arrives. Null or empty text resets suggestions to Idle.
 */
package app.search2

import app.api.SearchApi
import app.core.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

class SuggestionQueryHandler(val viewModel: SearchViewModel2) : Function1<String?, Unit> {
    override fun invoke(p1: String?) {
        if (p1.isNullOrEmpty()) {
            viewModel.suggestionDisposables.clear()
            viewModel.suggestions.value = Resource.Idle(false)
        } else {
            viewModel.suggestionDisposables.clear()
            // Requests recommendations with 8 and the text, and delivers the results on the main
            // thread.
            SearchApi.getRecommendations(8, p1).hide().observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                MediaElement(viewModel),
                ContentLayout(viewModel)
            ).addTo(viewModel.suggestionDisposables)
        }
    }
}
