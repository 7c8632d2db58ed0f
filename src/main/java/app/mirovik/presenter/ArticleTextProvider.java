/*
 * Dagger factory that builds a new AutoTranslationRepository on every get. It passes the current
 * values of the AppConfig, SettingsStore and CompositeAnalyticsTracker providers, in that order.
 * The constructor stores raw providers in typed fields, so a provider of the wrong type fails only
 * when get runs.
 */
package app.mirovik.presenter;

import analytics3.CompositeAnalyticsTracker;
import app.settings3.AppConfig;
import app.settings3.SettingsStore;

public final class ArticleTextProvider implements dagger.internal.Factory<AutoTranslationRepository> {

    public final javax.inject.Provider<AppConfig> contentProvider;
    public final javax.inject.Provider<SettingsStore> viewProvider;
    public final javax.inject.Provider<CompositeAnalyticsTracker> cacheProvider;

    public ArticleTextProvider(javax.inject.Provider contentProvider, javax.inject.Provider viewProvider, javax.inject.Provider cacheProvider) {
        this.contentProvider = contentProvider;
        this.viewProvider = viewProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final AutoTranslationRepository get() {
        return new AutoTranslationRepository(this.contentProvider.get(), this.viewProvider.get(), this.cacheProvider.get());
    }
}
