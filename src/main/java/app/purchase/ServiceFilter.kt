/*
 * Accepts a service event when the current issue has no service, or when their names match.
 */
package app.purchase

import app.events.ServicePairEvent

internal class ServiceFilter(private val viewModel: PaymentViewModel) : Function1<ServicePairEvent, Boolean> {
    override fun invoke(e: ServicePairEvent): Boolean =
        viewModel.getIssuesResponse().service == null ||
                e.service.name == viewModel.getIssuesResponse().service?.name
}
