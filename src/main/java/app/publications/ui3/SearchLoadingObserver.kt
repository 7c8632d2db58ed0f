/*
 * Shows each new Resource state on the publications view's loading status view, with the searching
 * text as the message.
 */
package app.publications.ui3

import android.content.Context
import androidx.lifecycle.Observer
import app.core.Resource
import app.logging.showStatus
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView

class SearchLoadingObserver(
    private val publicationsView: SearchResultsPublicationsView,
    private val context: Context
): Observer<Resource<*>> {
    override fun onChanged(t: Resource<*>) {
        t.showStatus(publicationsView.loadingStatusView, context.resources.getString(R.string.searching))
    }
}
