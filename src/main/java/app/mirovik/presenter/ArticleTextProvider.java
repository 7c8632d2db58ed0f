package app.mirovik.presenter;

import analytics3.CompositeAnalyticsTracker;
import app.settings3.AppConfig;
import app.settings3.SettingsStore;

/**
 * Factory creating a new AutoTranslationRepository on each get call from config, settings and
 * analytics providers.
 */
public final class ArticleTextProvider implements tt.c_2 {

    public final yu.a_2<AppConfig> contentProvider;
    public final yu.a_2<SettingsStore> viewProvider;
    public final yu.a_2<CompositeAnalyticsTracker> cacheProvider;

    public ArticleTextProvider(javax.inject.Provider contentProvider, javax.inject.Provider viewProvider, javax.inject.Provider cacheProvider) {
        this.contentProvider = contentProvider;
        this.viewProvider = viewProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        return new AutoTranslationRepository(this.contentProvider.get(), this.viewProvider.get(), this.cacheProvider.get());
    }
}
