/*
 * Dagger factory that creates a new CommentsRepository on each get call. Each repository receives
 * the ServiceCache obtained from the provider at that moment.
 */
package social;

import com.evsanor.pressreader.android.core.ServiceCache;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReportFactory implements Factory<CommentsRepository> {
    public final javax.inject.Provider<ServiceCache> coreProvider;

    public ReportFactory(Provider coreProvider) {
        this.coreProvider = coreProvider;
    }

    @Override // factory.Provider
    public final CommentsRepository get() {
        ServiceCache cache = coreProvider.get();
        return new CommentsRepository(cache);
    }
}
