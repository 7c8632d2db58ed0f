/*
 * Wraps the provided ServiceCache in a new TrialEligibilityService on each get(), returned typed
 * as Any.
 */
package di.providers

import dagger.internal.Factory
import dagger.internal.Provider
import com.evsanor.pressreader.android.core.ServiceCache
import app.api.TrialEligibilityService

class ServiceManagerFactory(private val module: ServiceManagerModule, private val serviceManagerProvider: Provider<ServiceCache>) : Factory<Any> {
    override fun get(): Any = TrialEligibilityService(serviceManagerProvider.get())
}
