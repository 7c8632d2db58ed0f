package app.core;

import app.api.ConnectivityChecker;
import app.inject.InstanceFactory;
import app.inject.InstanceProvider;
import app.lazy.LazyInstance;
import com.evsanor.pressreader.android.core.ServiceCache;

/**
 * Resolves both dependencies only when get() is called, so each call builds a fresh
 * ServiceReachability.
 */
public final class DeferredServiceProvider implements InstanceFactory {
    public final LazyInstance<ConnectivityChecker> connectivityChecker;
    public final LazyInstance<ServiceCache> serviceCache;

    public DeferredServiceProvider(InstanceProvider checkerProvider,
                                   InstanceProvider cacheProvider) {
        this.connectivityChecker = checkerProvider;
        this.serviceCache = cacheProvider;
    }

    @Override
    public final Object get() {
        ConnectivityChecker checker = connectivityChecker.get();
        ServiceCache cache = serviceCache.get();
        return new ServiceReachability(checker, cache);
    }
}
