/*
 * Refreshes the details fragment's view model on every service pair event, whatever the event
 * holds, including null.
 */
package app.publications.ui

import app.events.ServicePairEvent

internal class ViewModelRefreshLambda(private val fragment: PublicationDetailsFragment) :
    Function1<ServicePairEvent?, Unit> {

    override fun invoke(event: ServicePairEvent?) {
        fragment.viewModel.refresh()
    }
}
