/*
 * Pushes each change of the search text into the publications source's query relay; closing the
 * search does nothing here.
 */
package app.onboarding

import com.evsanor.pressreader.android.search.SearchView

class SearchQueryListener(val fragment: OnboardingFragment) : SearchView.QueryListener {
    override fun onQueryTextChanged(text: String) {
        fragment.viewModel.publicationsSource.queryRelay.onNext(text)
    }

    override fun onSearchClosed() {
    }
}
