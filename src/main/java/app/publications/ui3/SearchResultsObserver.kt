/*
 * Observes search resource updates and, on every change, passes the books view's loading status
 * view and the localized searching message to the resource's showStatus, so the status display
 * follows each new result.
 */
package app.publications.ui3

import android.content.Context
import androidx.lifecycle.Observer
import app.core.Resource
import app.logging.showStatus
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView

class SearchResultsObserver(
    val view: SearchResultsBooksView,
    val context: Context
) : Observer<Resource<*>> {
    override fun onChanged(result: Resource<*>) {
        val loadingStatusView = view.loadingStatusView
        val message = context.resources.getString(R.string.searching)
        result.showStatus(loadingStatusView, message)
    }
}
