/*
 * Builds a new HomeViewModel on every get() call from three dagger Lazy handles: the app config,
 * the settings store and the analytics tracker. They are resolved only when get() runs, not when
 * the factory is constructed.
 */
package app.homefeed;

import analytics3.CompositeAnalyticsTracker;

import app.settings3.AppConfig;
import app.settings3.SettingsStore;

import globals.AppComponent;

import dagger.internal.Factory;

import dagger.Lazy;

/**
 * Factory providing HomeViewModel instances built from the app config,
 * the settings store and the analytics tracker.
 */
public final class FeedFilterProvider implements Factory {

    public final Lazy<AppConfig> configProvider;
    public final Lazy<SettingsStore> storageProvider;
    public final Lazy<CompositeAnalyticsTracker> analyticsProvider;

    /**
     * Each component provider type is stored in a Lazy field, so each one must be assignable to
     * dagger.Lazy of the matching type.
     */
    public FeedFilterProvider(AppComponent.ComponentProviders.AppConfigProvider configProvider, AppComponent.ComponentProviders.SettingsStoreProvider storageProvider, AppComponent.ComponentProviders.AnalyticsTrackerProvider analyticsProvider) {
        this.configProvider = configProvider;
        this.storageProvider = storageProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public final Object get() {
        return new HomeViewModel(this.configProvider.get(), this.storageProvider.get(), this.analyticsProvider.get());
    }
}
