package app.inject;

import analytics3.CompositeAnalyticsTracker;
import app.mirovik.presenter.AutoTranslationRepository;

/**
 * Factory that builds a new AutoTranslateSettingsViewModel from its two providers each time get is
 * called.
 */
public final class ServiceProviderFactory implements dagger.internal.Factory {
    public final yu.a_2<AutoTranslationRepository> firstProvider;
    public final yu.a_2<CompositeAnalyticsTracker> secondProvider;

    public ServiceProviderFactory(javax.inject.Provider firstProvider, javax.inject.Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override // tt.c_2
    public final Object get() {
        return new AutoTranslateSettingsViewModel(this.firstProvider.get(), this.secondProvider.get());
    }
}
