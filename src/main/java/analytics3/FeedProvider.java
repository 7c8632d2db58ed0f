package analytics3;

import app.hotspot.HotspotManager;

import app.image.Provider;
import app.image.Provider2;
import inject.Lazy;

/**
 * Supplies an AnalyticsEventTracker backed by the lazily resolved HotspotManager.
 */
public final class FeedProvider implements Provider {
    public final Lazy<HotspotManager> provider;

    public FeedProvider(Provider2 sources) {
        this.provider = sources;
    }

    @Override
    public final Object get() {
        // Resolved on each get, and each call returns a new tracker.
        HotspotManager manager = this.provider.get();
        return new AnalyticsEventTracker(manager);
    }
}
