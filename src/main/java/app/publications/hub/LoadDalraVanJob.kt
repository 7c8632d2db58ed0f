/*
 * Collects configuration results and publishes each successful one to featuredState as a
 * CoBrandingConfigurationItem, with null colors replaced by an empty value.
 */
package app.publications.hub

import branding.CoBrandingConfigurationItem
import kotlinx.coroutines.flow.collect

class LoadDalraVanJob(private val viewModel: PublicationsHubViewModel2) {


    suspend operator fun invoke() {
        viewModel.dalraVanUseCases.fetchConfiguration().collect {
            // A failed result is skipped, so featuredState keeps its previous value.
            it.getOrNull()?.let { dalravan ->
                viewModel.featuredState.value = CoBrandingConfigurationItem(
                    dalravan.colors.orEmpty(),
                    dalravan.colorAngle,
                    dalravan.textColor,
                    dalravan.logoSvg,
                    dalravan.bannerText
                )
            }
        }
    }
}
