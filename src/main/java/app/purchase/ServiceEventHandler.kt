package app.purchase

import app.events.ServiceEvent

/**
 * A service update for the issue's own service (same name) replaces the service held by the
 * issues response and reloads the payment content; updates of other services are ignored.
 */
internal class ServiceEventHandler(val viewModel: PaymentViewModel) : Function1<ServiceEvent, Unit> {
    override fun invoke(event: ServiceEvent) {
        val response = viewModel.getIssuesResponse()
        if (response.service?.name == event.service.name) {
            response.service = event.service
            viewModel.loadPaymentContent(false)
        }
    }
}
