/*
 * Stores the received subscription state on the view model's publication state, if one exists.
 * showRequestPermission is set to true even when none exists.
 */
package app.publications.hub

import app.core.SubscriptionState

internal class DetailsSetter(private val viewModel: PublicationViewModel) : Function1<SubscriptionState?, Unit> {
    override fun invoke(subscriptionState: SubscriptionState?) {
        viewModel.publicationState?.serviceResult = subscriptionState
        viewModel.showRequestPermission.value = true
    }
}
