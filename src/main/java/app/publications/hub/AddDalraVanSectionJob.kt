package app.publications.hub

import branding.CoBrandingConfigurationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map

class AddDalraVanSectionJob(private val viewModel: PublicationsHubViewModel) {

    suspend operator fun invoke() {

        // Each emission becomes its own Result, so a failure reaches the view model as a value
        // instead of ending the flow; colors falls back to an empty list when absent.
        val dalravanFlow =
            viewModel.dalraVanUseCases.fetchConfiguration().map { result ->
                result.fold(
                    onSuccess = {
                        Result.success(
                            CoBrandingConfigurationItem(
                                it.colors.orEmpty(),
                                it.colorAngle,
                                it.textColor,
                                it.logoSvg,
                                it.bannerText
                            )
                        )
                    },
                    onFailure = { Result.failure(it) },
                )
            }

        // Runs for as long as getDalraVan keeps emitting, and every emission, success or
        // failure, triggers a rebuild.
        dalravanFlow.collect { dalravanResult ->
            //each result is applied and the sections rebuilt on the Main dispatcher
            withContext(Dispatchers.Main) {
                viewModel.dalraVanResult = dalravanResult
                viewModel.buildSections()
            }
        }
    }
}
