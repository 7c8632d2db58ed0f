/*
 * Forwards each search text change to the view model as a SearchCharacter action; clear requests
 * do nothing.
 */
package publications.search

import com.evsanor.pressreader.android.search.SearchView

class SearchTextListener(private val fragment: PublicationsSearchFragment) : SearchView.Listener {
    override fun onClearRequested() {
    }

    override fun onTextChanged(text: String) {
        fragment.viewModel.setAction(SearchAction.SearchCharacter(text))
    }
}
