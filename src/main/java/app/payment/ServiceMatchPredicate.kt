package app.payment

import app.events.ServicePairEvent

/**
 * Predicate that decides whether an incoming ServicePairEvent should be consumed
 * by the payment fragment.
 */
internal class ServiceMatchPredicate(private val fragment: PaymentOptionsFragment) : (ServicePairEvent) -> Boolean {
    /**
     * When the fragment has no service, every event matches; otherwise only events whose service
     * name equals it.
     */
    override fun invoke(t: ServicePairEvent): Boolean {
        return fragment.issuesResponse?.service?.let { service ->
            val eventServiceName = t.service.name
            val ownerServiceName = fragment.issuesResponse?.service?.name
            eventServiceName == ownerServiceName
        } != false
    }
}
