package app.publications.ui

import app.core.AppServices
import app.data.SearchHistoryStore
import app.publications.data.ClearHistoryAction
import app.publications.data.ClearHistoryErrorHandler
import app.publications.hub.HistoryClearedCallback
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Action

class SearchSuggestionListener(private val fragment: SearchFragment) :
    SearchSuggestionsView.SuggestionClickListener {

    override fun onSuggestionClicked(suggestion: String, fromAutoComplete: Boolean) {
        fragment.binding.searchView.setText(suggestion)
        fragment.binding.searchView.hideKeyboard()
        val viewModel = fragment.viewModel
        // Only the Articles section re-runs the query, posted so it runs after the new text is
        // applied.
        if (viewModel.currentSection.value == SearchPagerAdapter.Section.Articles) {
            fragment.binding.searchView.post(RefreshRunnable(fragment))
        }

        if (fromAutoComplete) {
            AppServices.getInstance().analytics.reportSuggestionSelected()
        }
    }

    /**
     * Clearing history is retried until it succeeds, then the callback is told on the main thread.
     */
    override fun onCleared() {
        val viewModel = fragment.viewModel
        val completion = HistoryClearedCallback(viewModel)
        val repository = viewModel.repository
        val disposable = SearchHistoryStore.clear(repository.database)
            .retry()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action(ClearHistoryAction(completion)), ClearHistoryErrorHandler(completion))
        // Tied to the repository's disposables, so clearing continues after the listener goes
        // away.
        repository.disposables.add(disposable)
    }
}
