package social;

import com.evsanor.pressreader.android.core.ServiceCache;

import factory.Provider;
import factory.Provider2;

import supply.Lazy;

/**
 * Creates a new CommentsRepository on each get() from the resolved ServiceCache.
 */
public final class ReportFactory implements Provider {
    public final Lazy<ServiceCache> coreProvider;

    public ReportFactory(Provider2 coreProvider) {
        this.coreProvider = coreProvider;
    }

    @Override // factory.Provider
    public final Object get() {
        ServiceCache cache = coreProvider.get();
        return new CommentsRepository(cache);
    }
}
