/*
 * When a refresh is already pending, or the onboarding-finished banner is needed for the local
 * store destination, any app event marks a refresh pending, shows loading and reports the
 * personalization-completed card as presented.
 */
package app.publications.hub

import app.di.AppComponent3 as ServiceLocator
import events.AppEvent
import analytics3.AnalyticsTracker

class PersonalizationLocalStoreHandler(private val viewModel: PublicationsHubViewModel) :
    (AppEvent) -> Unit {
    override fun invoke(event: AppEvent) {
        if (
            viewModel.pendingRefresh ||
            ServiceLocator.getInstance().userSettings.isOnboardingFinishedBannerNeeded("DESTINATION_SCREEN_LOCAL_STORE")
        ) {
            // Nothing here clears this flag, so once it is set every later event passes the check
            // and repeats these steps.
            viewModel.pendingRefresh = true
            viewModel.isLoading.value = true

            viewModel.pressCatalog.onCardAction(
                AnalyticsTracker.CardType.PersonalizationCompleted,
                AnalyticsTracker.CardAction.Presented,
                AnalyticsTracker.HomeTab.Publications
            )
        }

    }
}
