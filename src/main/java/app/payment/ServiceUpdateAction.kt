package app.payment

import app.events.ServicePairEvent

/**
 * Updates [PaymentOptionsFragment.issuesResponse]'s service with the event's
 * service.
 */
internal class ServiceUpdateAction(private val fragment: PaymentOptionsFragment) : (ServicePairEvent) -> Unit {
    override fun invoke(t: ServicePairEvent) {
        // With no issuesResponse the event is ignored.
        fragment.issuesResponse?.service = t.service
    }
}
