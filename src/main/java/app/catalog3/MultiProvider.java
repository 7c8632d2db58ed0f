/*
 * Dagger factory that builds one of two objects from four lazily resolved providers: kind 0 gives
 * a CatalogRepository and any other kind gives a SettingsViewModel. Each get call constructs a new
 * object, but the dependencies come from the same cached wrappers.
 */
package app.catalog3;

import app.core.ServiceReachability;
import catalog.CatalogApi;
import app.settings3.AppConfig.CatalogSettings;
import app.settings.AppSettings;
import app.settings.FeatureToggles;
import app.settings.SyncApi;

import analytics3.CompositeAnalyticsTracker;

import com.evsanor.pressreader.android.core.ServiceCache;

import settings.SettingsViewModel;

import dagger.internal.Factory;
import dagger.internal.DoubleCheck;

import dagger.Lazy;

public final class MultiProvider implements Factory {
    public final Lazy firstProvider;
    public final int kind;
    public final Lazy secondProvider;
    public final Lazy thirdProvider;
    public final Lazy fourthProvider;

    /**
     * The order of the providers fixes the order of the constructor arguments, so the first
     * provider fills the first argument of whichever constructor the kind selects, and callers
     * must pass providers in the order that kind needs. DoubleCheck.lazy resolves each provider
     * once and then reuses its value within this factory.
     */
    public MultiProvider(dagger.internal.Provider provider2, dagger.internal.Provider provider22, dagger.internal.Provider provider23, dagger.internal.Provider provider24, int i) {
        this.kind = i;
        this.firstProvider = DoubleCheck.lazy(provider2);
        this.secondProvider = DoubleCheck.lazy(provider22);
        this.thirdProvider = DoubleCheck.lazy(provider23);
        this.fourthProvider = DoubleCheck.lazy(provider24);
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new CatalogRepository((CatalogSettings) this.firstProvider.get(), (CatalogApi) this.secondProvider.get(), (ServiceCache) this.thirdProvider.get(), (ServiceReachability) this.fourthProvider.get());
            default:
                return new SettingsViewModel((AppSettings) this.firstProvider.get(), (CompositeAnalyticsTracker) this.secondProvider.get(), (FeatureToggles) this.thirdProvider.get(), (SyncApi) this.fourthProvider.get());
        }
    }
}
