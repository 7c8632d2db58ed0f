package app.issues2

import app.events.ServicePairEvent

class ServiceChangeFilter(private val state: BundlePurchaseViewModel.BundlePaymentOptions) :
    Function1<ServicePairEvent, Boolean> {

    // Lets an event through unless it names the service the response was loaded for
    override fun invoke(e: ServicePairEvent): Boolean {
        // If the loaded response has no service, every event passes.
        return if (state.issueResponse?.service != null) {
            e.service.name != state.issueResponse?.service?.name
        } else true
    }
}
