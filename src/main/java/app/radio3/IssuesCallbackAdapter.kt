/*
 * Routes the outcome of an issues request. On success, the response goes to the library cache for
 * display in the fragment's activity. On failure, the library cache shows a dialog through the
 * fragment's dialog router.
 */
package app.radio3

import app.core.OrderHelper
import app.di.AppComponent3
import com.evsanor.pressreader.android.core.GetIssuesResponse

class IssuesCallbackAdapter(private val fragment: RadioFragment,
                            private val presenter: AppComponent3) : OrderHelper.ResponseListener {

    override fun onSuccess(response: GetIssuesResponse) {
        presenter.libraryCache.showIssues(fragment.activity, response)
    }

    override fun onFailure(response: GetIssuesResponse) {
        // If the fragment has no dialogRouter, the failure produces no dialog and is dropped.
        fragment.dialogRouter?.let { dialogRouter ->
            presenter.libraryCache.showIssuesDialog(dialogRouter, response, false)
        }
    }
}
