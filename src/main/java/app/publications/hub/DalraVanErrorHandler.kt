/*
 * Logs the failure. When search results already exist, it swaps them for an error resource that
 * keeps their data; when they do not, the results stay null.
 */
package app.publications.hub

import app.core.Resource
import com.evsanor.nationalpost.android.R
import timber.log.Timber

class DalraVanErrorHandler(private val viewModel: SearchViewModel2) :
    (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.d(e)

        viewModel.sourceSearchResults.value = if (viewModel.sourceSearchResults.value != null) {
            // The last loaded data is carried into the error state alongside the server error
            // message.
            Resource.Error(
                viewModel.resourcesManager.getString(R.string.error_contacting_server),
                true,
                viewModel.sourceSearchResults.value?.data,
                false
            )
        } else {
            null
        }
    }
}
