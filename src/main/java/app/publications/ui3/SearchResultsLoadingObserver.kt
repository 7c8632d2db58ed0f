/*
 * Observer that shows each Resource's status in the interests view's loading status view through
 * the showStatus extension, passing the localized searching text as the message.
 */
package app.publications.ui3

import androidx.lifecycle.Observer
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import app.core.Resource
import app.logging.showStatus

class SearchResultsLoadingObserver(private val interestsView: SearchResultsInterestsView) : Observer<Resource<*>> {
    override fun onChanged(result: Resource<*>) {
        result.showStatus(interestsView.loadingStatusView,
            interestsView.context.resources.getString(R.string.searching))

    }
}
