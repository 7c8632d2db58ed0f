package app.more

import app.handlers.AppContext
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

internal class ServiceRefreshCallable(private val fragment: MoreFragment) : Callable<Service> {

    @Throws(Exception::class)
    override fun call(): Service {
        // Opt-out is cleared on the fallback service, but the result is whatever service the cache
        // now reports as current.
        val service = fragment.viewModel.serviceManager.getFallbackService()
        AppContext.current().serviceCache.setOptOut(service, false)
        return AppContext.current().serviceCache.getCurrentService()
    }
}
