package network

import app.api.TrialEligibilityService
import com.evsanor.pressreader.android.core.ServiceCache
import dagger.internal.Factory
import dagger.internal.Provider

/**
 * Makes the trial eligibility source the subscriptions' repository asks before it loads a
 * service's subscriptions; a new one each call, around the app's service cache.
 */
class SubscriptionsSourceFactory(
    val module: SubscriptionsModule,
    val serviceCacheProvider: Provider<ServiceCache>
) : Factory<TrialEligibilityService> {

    override fun get(): TrialEligibilityService = TrialEligibilityService(serviceCacheProvider.get())
}
