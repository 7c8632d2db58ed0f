/*
 * Maps a Resource's state onto an optional LoadingStatusView, and does nothing when the view is
 * null.
 */
package app.logging

import app.core.Resource
import app.core.isLoading

import com.evsanor.pressreader.android.view.LoadingStatusView

fun <T> Resource<T>.showStatus(view: LoadingStatusView?, errorPage: String?) {
    when {
        view == null -> return
        // Present data comes before the loading and error checks, so a Resource that carries data
        // hides the status even while loading or failed.
        data != null -> {
            view.hide()
        }
        isLoading -> {
            view.showLoading(errorPage)
        }
        this is Resource.Error -> {
            view.showError(message, recoverable)
        }
        else -> {
            view.hide()
        }
    }
}

fun <T : Collection<*>?> Resource<T>.showStatusOrEmpty(view: LoadingStatusView?, loadingPage: String?, emptyPage: String?) {
    val data = data
    if (view == null) {
        return
    } else if (this is Resource.Success && data != null && data.isEmpty() && emptyPage != null) {
        // Only a Success with a non-null empty collection and a non-null emptyPage shows that
        // page, as non-recoverable; every other case goes through showStatus.
        view.showError(emptyPage, isRecoverable = false)
    } else {
        showStatus(view, loadingPage)
    }
}
