package analytics3;

import java.util.Set;

import app.image.Provider;
import app.image.SetProvider;
import inject.Lazy;

/**
 * Builds one CompositeAnalyticsTracker over every tracker in the lazily resolved set.
 */
public final class FavouritesSetProvider implements Provider {
    public final Lazy<Set<AnalyticsTracker>> provider;

    public FavouritesSetProvider(SetProvider sources) {
        this.provider = sources;
    }

    @Override 
    public final Object get() {
        // The set is resolved on each get, so every call returns a new composite.
        Set<AnalyticsTracker> set = this.provider.get();
        return new CompositeAnalyticsTracker(set);
    }
}
