package app.publications.ui3

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * Opens the home feed section the search picked (a profile or a section of the results) on the
 * page that shows the results.
 */
class SearchSectionObserver(private val view: SearchResultsArticlesView) : Observer<HomeFeedSection> {
    override fun onChanged(value: HomeFeedSection) {
        // The pager keeps every page bound (its offscreen limit is the page count), so the "All"
        // and "Stories" pages both observe the pick: the Stories page, which every search has,
        // opens it, and one pick opens one section screen (two were pushed, the top one empty).
        if (!view.isAllResultsPage) view.onSectionClicked(value)
    }
}
