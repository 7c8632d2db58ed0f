package di.providers

import com.evsanor.pressreader.android.core.ServiceCache
import app.api.TrialEligibilityService
import tt.c_2
import tt.e_2

class ServiceManagerFactory(private val module: ServiceManagerModule, private val serviceManagerProvider: e_2<ServiceCache>) : c_2 {
    /**
     * Wraps whatever ServiceCache the provider returns now in a new TrialEligibilityService on
     * every call.
     */
    override fun get(): Any = TrialEligibilityService(serviceManagerProvider.get())
}
