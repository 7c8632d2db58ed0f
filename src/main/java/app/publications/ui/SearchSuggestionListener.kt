/*
 * Handles suggestion taps and history clearing for the search screen. A tap copies the suggestion
 * into the search view, hides the keyboard, schedules a refresh when the Articles tab is current,
 * and reports autocomplete picks to event storage. Clearing deletes the stored search history
 * through the app database adapter, and hands completion or failure, on the main thread, to
 * actions that share one HistoryClearedCallback.
 */
package app.publications.ui

import app.di.AppComponent3
import app.search.SearchHistoryStore
import app.publications.data.ClearHistoryAction
import app.publications.data.ClearHistoryErrorHandler
import app.publications.hub.HistoryClearedCallback
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import io.reactivex.android.schedulers.AndroidSchedulers

class SearchSuggestionListener(private val fragment: SearchFragment) :
    SearchSuggestionsView.SuggestionClickListener {

    override fun onSuggestionClicked(suggestion: String, fromAutoComplete: Boolean) {
        fragment.binding.searchView.setText(suggestion)
        fragment.binding.searchView.hideKeyboard()
        val viewModel = fragment.viewModel
        if (viewModel.currentSection.value == SearchPagerAdapter.Section.Articles) {
            // Posting queues the refresh on the view's message queue, so it runs after this click
            // handler returns and after the new text is set.
            fragment.binding.searchView.post(RefreshRunnable(fragment))
        }

        if (fromAutoComplete) {
            AppComponent3.current().eventStorage.reportSuggestionSelected()
        }
    }

    override fun onCleared() {
        val viewModel = fragment.viewModel
        val completion = HistoryClearedCallback(viewModel)
        val repository = viewModel.searchRepository
        val disposable = SearchHistoryStore.clear(AppComponent3.current().dbAdapter)
            .retry()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ClearHistoryAction(completion), ClearHistoryErrorHandler(completion))
        // The subscription is stored in the search repository's disposables, not the view model's.
        repository.disposables.add(disposable)
    }
}
