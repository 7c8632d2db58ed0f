/*
 * Dagger factory that, on each get call, reads the current set of AnalyticsTracker instances from
 * its provider and wraps them in a new CompositeAnalyticsTracker, so no instance is cached here.
 */
package analytics3;

import java.util.Set;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FavouritesSetProvider implements Factory<CompositeAnalyticsTracker> {
    public final javax.inject.Provider<Set<AnalyticsTracker>> provider;

    public FavouritesSetProvider(Provider sources) {
        this.provider = sources;
    }

    @Override 
    public final CompositeAnalyticsTracker get() {
        Set<AnalyticsTracker> set = this.provider.get();
        return new CompositeAnalyticsTracker(set);
    }
}
