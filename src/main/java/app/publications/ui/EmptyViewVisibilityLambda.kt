/*
 * Consumes any pending message event on the details fragment's view model, then shows or hides the
 * fragment's empty view from view-model state rather than from the flag it receives.
 */
package app.publications.ui

import android.view.View

internal class EmptyViewVisibilityLambda(private val fragment: PublicationDetailsFragment) :
    Function1<Boolean?, Unit> {

    override fun invoke(isEmpty: Boolean?) {
        val message = fragment.viewModel.messageEvent.value
        if (message != null) {
            // Setting the event back to null consumes it, so a later call with no new message
            // leaves the empty view as it is.
            fragment.viewModel.messageEvent.value = null
            val emptyView = fragment.emptyView
            if (emptyView != null) {
                val errorDetails = fragment.viewModel.errorDetails
                // VISIBLE only when error details exist and are loaded, the view model is empty
                // and the fragment is not the home screen; every other case, including null
                // details, gives GONE.
                val showEmptyMessage: Int =
                    if (errorDetails != null && errorDetails.isLoaded) {
                        if (fragment.viewModel.isEmpty() && !fragment.isHomeScreen()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    } else {
                        View.GONE
                    }
                emptyView.visibility = showEmptyMessage
            }
        }
    }
}
