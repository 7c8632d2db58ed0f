/*
 * Dagger factory that, on each get call, asks its provider for the HotspotManager and wraps it in
 * a new AnalyticsEventTracker, so no instance is cached here.
 */
package analytics3;

import app.hotspot.HotspotManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FeedProvider implements Factory<AnalyticsEventTracker> {
    public final javax.inject.Provider<HotspotManager> provider;

    public FeedProvider(Provider sources) {
        this.provider = sources;
    }

    @Override
    public final AnalyticsEventTracker get() {
        HotspotManager manager = this.provider.get();
        return new AnalyticsEventTracker(manager);
    }
}
