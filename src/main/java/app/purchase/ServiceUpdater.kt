package app.purchase

import app.di.AppComponent3
import app.events.ServicePairEvent

internal class ServiceUpdater(val viewModel: PaymentViewModel) : Function1<ServicePairEvent, Unit> {
    override fun invoke(event: ServicePairEvent) {
        // Registration is offered when the currently selected service is not a device account
        viewModel.showRegistration.value = (!(AppComponent3.current().serviceManager.getServiceByName(
            viewModel.getIssuesResponse().service?.name
        )?.isDeviceAccount ?: true))
        // Must come after the registration check, which reads the previous service.
        viewModel.getIssuesResponse().service = event.service
    }
}
