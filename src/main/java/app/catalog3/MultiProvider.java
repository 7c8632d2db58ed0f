package app.catalog3;

import app.core.ServiceReachability;
import app.api.CatalogApi;
import app.settings3.CatalogSettings;
import app.settings.AppSettings;
import app.settings.FeatureToggles;
import app.settings.SyncApi;

import analytics3.CompositeAnalyticsTracker;

import com.evsanor.pressreader.android.core.ServiceCache;

import settings.SettingsViewModel;

import tt.Provider;
import tt.Provider2;

import yu.Lazy;

/**
 * kind 0 builds a CatalogRepository and any other value a SettingsViewModel, so the order of the
 * four providers must match the constructor chosen.
 */
public final class MultiProvider implements Provider {
    public final Lazy firstProvider;
    public final int kind;
    public final Lazy secondProvider;
    public final Lazy thirdProvider;
    public final Lazy fourthProvider;

    public MultiProvider(Provider2 provider2, Provider2 provider22, Provider2 provider23, Provider2 provider24, int i) {
        this.kind = i;
        this.firstProvider = provider2;
        this.secondProvider = provider22;
        this.thirdProvider = provider23;
        this.fourthProvider = provider24;
    }

    @Override // tt.Provider
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Each get creates a new instance; casts fail if the providers were wired for the
                // other kind.
                return new CatalogRepository((CatalogSettings) this.firstProvider.get(), (CatalogApi) this.secondProvider.get(), (ServiceCache) this.thirdProvider.get(), (ServiceReachability) this.fourthProvider.get());
            default:
                // The same four slots are read as settings, analytics, toggles and sync, in that
                // order.
                return new SettingsViewModel((AppSettings) this.firstProvider.get(), (CompositeAnalyticsTracker) this.secondProvider.get(), (FeatureToggles) this.thirdProvider.get(), (SyncApi) this.fourthProvider.get());
        }
    }
}
