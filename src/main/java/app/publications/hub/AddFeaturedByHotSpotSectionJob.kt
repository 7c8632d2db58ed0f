/*
 * Turns each settings result into a NotificationTitlesItem result, with failures passed through
 * unchanged, and stores it on the view model as hotspotResult. It then switches to observing
 * featured content state. Because flatMapLatest is used at both levels, a new settings emission
 * cancels the previous observation, and each new state emission cancels the fetch still in
 * progress. Each featured page fetch calls buildSections from its callback.
 */
package app.publications.hub

import branding.NotificationTitlesItem
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class AddFeaturedByHotSpotSectionJob(private val viewModel: PublicationsHubViewModel) {

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke() {
        val featuredTitles = viewModel.dalraVanUseCases.fetchSettings()
        featuredTitles.map { result ->
            result.fold(
                onSuccess = {
                    Result.success(
                        NotificationTitlesItem(
                            it.broughtBy,
                            it.complimentaryAccess,
                            it.featuredCarouselTitle,
                            it.sponsorBy,
                            it.welcomeMessageTitle,
                            it.welcomeMessageBody,
                            it.complimentaryAccessRemainingTime
                        )
                    )
                },
                onFailure = { Result.failure(it) },
            )

        }.onEach {
            // This runs before flatMapLatest starts the observation, so hotspotResult is already
            // set when any fetch started for this emission calls buildSections.
            viewModel.hotspotResult = it
        }.flatMapLatest {
            //the featured page is fetched again on every featured content state change
            viewModel.featuredContentRepository.observeState().flatMapLatest {
                viewModel.featuredContentRepository.fetchFeaturedPage {
                    viewModel.buildSections()
                }
            }
        }.collect()
    }
}
