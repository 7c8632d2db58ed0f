/*
 * Event callback that ignores the ServicePairEvent contents and reloads services through the view
 * model.
 */
package app.catalog4

import app.events.ServicePairEvent
import com.evsanor.pressreader.android.ui.NewOrderViewModel

internal class NewOrderRefreshLambda(
    private val viewModel: NewOrderViewModel
) : Function1<ServicePairEvent, Unit> {
    override fun invoke(event: ServicePairEvent) {
        viewModel.loadServices()
    }
}
