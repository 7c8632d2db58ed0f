/*
 * Supplies a fresh MirovikSettingsImpl on each get call, and constructing this provider creates
 * nothing.
 */
package app.settings;

import app.hotspot.HotspotManager;
import component.AppComponentRoot;
import dagger.Lazy;
import dagger.internal.Provider;

/**
 * Creates MirovikSettingsImpl on demand from a lazily resolved HotspotManager.
 */
public final class LibraryProvider implements Provider<MirovikSettingsImpl> {
    public final Lazy<HotspotManager> tokenProvider;

    public LibraryProvider(
            AppComponentRoot.Component.TokenHolder tokenProvider
    ) {
        // The holder is stored in a Lazy field, so the component's holder type must implement
        // Lazy<HotspotManager>.
        this.tokenProvider = tokenProvider;
    }

    @Override
    public MirovikSettingsImpl get() {
        HotspotManager hotspotManager = tokenProvider.get();

        return new MirovikSettingsImpl(hotspotManager);
    }
}
