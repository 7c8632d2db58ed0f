/*
 * Background callable for reload: clears opt-out on the view model's fallback service, then
 * returns the app-wide current service.
 */
package app.more

import app.di.AppComponent3
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

internal class ServiceRefreshCallable(private val fragment: MoreFragment) : Callable<Service> {

    @Throws(Exception::class)
    override fun call(): Service {
        val service = fragment.viewModel.serviceManager.fallbackService
        AppComponent3.current().serviceManager.setOptOut(service, false)
        // Throws if no current service is set; Single.fromCallable then delivers that as an error.
        return AppComponent3.current().serviceManager.getCurrentService()!!
    }
}
