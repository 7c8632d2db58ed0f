/*
 * Dagger factory that builds a new AutoTranslateSettingsViewModel on each get call, taking the
 * translation repository and analytics tracker from their providers at that moment, so neither is
 * fetched before a view model is asked for.
 */
package app.inject;

import analytics3.CompositeAnalyticsTracker;
import app.mirovik.presenter.AutoTranslationRepository;

public final class ServiceProviderFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<AutoTranslationRepository> firstProvider;
    public final javax.inject.Provider<CompositeAnalyticsTracker> secondProvider;

    public ServiceProviderFactory(javax.inject.Provider firstProvider, javax.inject.Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        return new AutoTranslateSettingsViewModel(this.firstProvider.get(), this.secondProvider.get());
    }
}
