package app.publications.ui3

import androidx.lifecycle.Observer
import app.core.Resource
import app.logging.showStatus
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

/**
 * Shows the state of the article search in the page's loading view, labelled with the searching
 * text.
 */
class SearchResultObserver(private val view: SearchResultsArticlesView) : Observer<Resource<*>> {
    override fun onChanged(result: Resource<*>) {
        result.showStatus(view.loadingStatusView, view.context.resources.getString(R.string.searching))
    }
}
