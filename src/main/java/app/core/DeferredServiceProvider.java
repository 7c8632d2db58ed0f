/*
 * Dagger factory for ServiceReachability. Each get call asks both providers for their current
 * instances and returns a new ServiceReachability, so nothing is cached here.
 */
package app.core;

import app.api.ConnectivityChecker;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.evsanor.pressreader.android.core.ServiceCache;

public final class DeferredServiceProvider implements Factory<ServiceReachability> {
    public final Provider<ConnectivityChecker> connectivityChecker;
    public final Provider<ServiceCache> serviceCache;

    /**
     * The raw Provider arguments are stored unchecked, so a provider of the wrong type fails only
     * when get reads from it.
     */
    public DeferredServiceProvider(Provider checkerProvider,
                                   Provider cacheProvider) {
        this.connectivityChecker = checkerProvider;
        this.serviceCache = cacheProvider;
    }

    @Override
    public final ServiceReachability get() {
        ConnectivityChecker checker = connectivityChecker.get();
        ServiceCache cache = serviceCache.get();
        return new ServiceReachability(checker, cache);
    }
}
