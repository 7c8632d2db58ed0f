/*
 * Undoes the two LiveData observations made in SearchResultsBooksSetup, removing the view itself
 * from suggestions state and its books-state observer from books state.
 */
package app.publications.ui3

import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView
import app.publications.hub.SearchViewModel2

class SearchResultsDetachAction(private val searchResultsView: SearchResultsBooksView, private val viewModel: SearchViewModel2) : () -> Unit {

    override fun invoke() {
        viewModel.suggestionsState.removeObserver(searchResultsView)
        viewModel.booksState.removeObserver(searchResultsView.booksStateObserver)
    }

}
