/*
 * Loads issues for a publications hub once its publication data arrives, and writes Loading and
 * Success states into the view model's hub state. A favorites hub requests issues newspaper by
 * newspaper and hands each result to the view model. Any other hub either shows the data as it is
 * or makes one combined request and hands that result over. Every request goes through the view
 * model's paginator with the current service.
 */
package app.hub

import app.core.Resource
import app.core.dataOrNull
import app.core.hasData
import app.di.AppContext
import app.publication.PublicationData

class HubCatalogLoader(
    private val viewModel: PublicationsHubViewModel,
) : (PublicationData) -> Unit {

    override fun invoke(publicationData: PublicationData) {
        val isFavoritesHub = viewModel.pendingFavorites
        val hubState = viewModel.hubState
        val paginator = viewModel.paginator
        // A null flag counts as not favorites, so it takes the combined path below.
        if (isFavoritesHub == true) {
            hubState.setValue(Resource.Loading(publicationData))
            val service = AppContext.current().serviceManager.currentService
            // Without a current service nothing is requested and the state stays Loading.
            if (service != null) {
                // Newspapers are read back from the state just set, not taken from the argument.
                val newspapers = hubState.value.dataOrNull?.newspapers ?: emptyList()
                // Without newspapers the current data is shown as it is.
                var fallbackData = if (newspapers.isEmpty()) {
                    hubState.value.dataOrNull
                } else {
                    null
                }
                // If there is no data either, the loop below has nothing to run over and the state
                // stays Loading.
                if (fallbackData != null) {
                    hubState.setValue(Resource.Success(fallbackData, false))
                } else for (np in newspapers) {
                    // Issues are loaded per newspaper; the first error stops the loop.
                    val pair = service to np.newspaper.cid
                    val logic = HandleCatalogResult(viewModel, pair)
                    // Results other than Error or Success are ignored and the loop goes on to the
                    // next newspaper.
                    when (val result = paginator.getIssues(pair, logic)) {
                        is Resource.Error -> {
                            viewModel.onNewspapersLoaded(result, pair)
                            break
                        }

                        is Resource.Success -> {
                            viewModel.onNewspapersLoaded(result, pair)
                        }

                        else -> {}
                    }
                }
            }
        } else {
            // Without newspapers, or when everything is to be shown, the data is shown directly;
            // otherwise the issues of all newspapers are loaded in one request.
            if (publicationData.newspapers.isEmpty()) {
                hubState.setValue(Resource.Success(publicationData, false))
            } else if (viewModel.showAll) {
                hubState.setValue(Resource.Success(publicationData, false))
            } else {
                hubState.setValue(Resource.Loading(publicationData))
                val service = AppContext.current().serviceManager.currentService
                if (service != null) {
                    val newspapers = hubState.value.dataOrNull?.newspapers ?: emptyList()
                    // Each newspaper is mapped by NewspaperCidMapper and the values are joined, so
                    // three newspapers give one string with two commas.
                    val catalogRequest = newspapers.joinToString(
                        separator = ",",
                        transform = NewspaperCidMapper
                    )
                    val result = paginator.getIssues(service to catalogRequest, HandleHubResult(viewModel))
                    // A null result, or one without data, leaves the hub in Loading.
                    if (result != null && result.hasData) {
                        viewModel.onHubLoaded(result)
                    }
                }
            }
        }
    }
}
