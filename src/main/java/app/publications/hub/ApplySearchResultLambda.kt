/*
 * Turns a search result into a SearchResultVM and sets it on the given LiveData. An error's
 * message is replaced with the connection-error string, and a loader item goes first when the data
 * is cached.
 */
package app.publications.hub

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.core.Resource
import com.evsanor.pressreader.android.core.catalog.Newspaper

internal class ApplySearchResultLambda(
    private val viewModel: PublicationsHubViewModel2,
    private val liveData: androidx.lifecycle.MutableLiveData<Resource<SearchResultVM>>
) : (Resource<Any>) -> Unit {
    override fun invoke(searchResult: Resource<Any>) {
        // Errors keep their recoverable flag; only the message is replaced.
        val finalResult: Resource<Any> = if (searchResult is Resource.Error) {
            Resource.toError(
                searchResult,
                viewModel.resourcesManager.getString(R.string.error_connection),
                searchResult.recoverable
            )
        } else {
            searchResult
        }

        val data: SearchResultVM? = finalResult.data?.let {
            // Cached results get one loader item ahead of the built hub items.
            val cached = if (finalResult.cached) listOf<HubItemView<*>>(HubItemView.Loader()) else emptyList()
            val finalItems = cached + viewModel.buildHubItems(finalResult as Resource<List<Newspaper>>)
            // With no current filter, data is null even when the result carries data.
            viewModel.currentFilter?.let { filter ->
                SearchResultVM(
                    filter = filter,
                    items = finalItems,
                    countries = emptyList(),
                    categories = emptyList(),
                    languages = emptyList()
                )
            }
        }

        // The value is assigned directly, so this call must run on the main thread.
        liveData.value = finalResult.mapData(data)
    }

}
