/*
 * Logs a failed suggestions request, then turns an existing suggestions state into an error that
 * carries the server-contact message and the data it already held.
 */
package app.publications.hub

import app.core.Resource
import com.evsanor.nationalpost.android.R
import logging.Logger2

class ContactServerErrorHandler(private val viewModel: SearchViewModel2) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger2.logError(error)
        // Without a current state the value is reset to null
        viewModel.suggestionsState.value = viewModel.suggestionsState.value?.let {
            // The earlier suggestions are kept in the error state rather than dropped.
            val newData = viewModel.suggestionsState.value?.data
            Resource.Error(
                viewModel.resourcesManager.getString(R.string.error_contacting_server),
                true,
                newData,
                false
            )
        }
    }
}
