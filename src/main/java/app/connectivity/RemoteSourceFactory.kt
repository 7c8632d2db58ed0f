package app.connectivity

import app.api.OnlineTokenProvider
import app.core.ServiceReachability
import com.evsanor.pressreader.android.core.ServiceCache
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Makes the online services' access token source: the token of the app's fallback service while
 * that service can be reached.
 */
class RemoteSourceFactory(
    private val serviceCacheProvider: Provider<ServiceCache>,
    private val serviceReachabilityProvider: Provider<ServiceReachability>
) : Factory<OnlineTokenProvider> {

    override fun get(): OnlineTokenProvider =
        OnlineTokenProvider(serviceCacheProvider.get(), serviceReachabilityProvider.get())
}
