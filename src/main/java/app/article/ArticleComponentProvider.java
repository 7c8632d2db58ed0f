/*
 * Dagger factory that builds a new ArticlePagerViewModel on every get call. The constructor stores
 * five ArticleSubcomponent providers as javax.inject Providers. get pulls one value from each, in
 * field order, and passes all five to the view model constructor. Nothing is cached, so a second
 * get asks every provider again and builds a second view model.
 */
package app.article;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.ads.AdvertisementViewBuilder;
import app.mirovik.presenter.AutoTranslationRepository;
import analytics3.CompositeAnalyticsTracker;
import app.settings3.AppConfig;
import globals.AppComponent;

import com.evsanor.pressreader.android.core.ServiceCache;

public final class ArticleComponentProvider implements Factory {
    /**
     * Yields the AppConfig, the first view model argument; go by the generic type, not the field
     * name.
     */
    public final Provider<AppConfig> articleRepositoryProvider;
    public final Provider<ServiceCache> appSessionProvider;
    public final Provider<CompositeAnalyticsTracker> analyticsProvider;
    public final Provider<AdvertisementViewBuilder> cacheProvider;
    public final Provider<AutoTranslationRepository> settingsProvider;

    public ArticleComponentProvider(AppComponent.ArticleSubcomponent.AppConfigProvider articleRepositoryProvider, AppComponent.ArticleSubcomponent.ServiceCacheProvider appSessionProvider, AppComponent.ArticleSubcomponent.AnalyticsTrackerProvider analyticsProvider, AppComponent.ArticleSubcomponent.AdvertisementViewBuilderProvider cacheProvider, AppComponent.ArticleSubcomponent.AutoTranslationRepositoryProvider settingsProvider) {
        this.articleRepositoryProvider = articleRepositoryProvider;
        this.appSessionProvider = appSessionProvider;
        this.analyticsProvider = analyticsProvider;
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        // Each provider is queried on every get, so each view model receives whatever the
        // providers return at that moment.
        AppConfig appConfig = articleRepositoryProvider.get();
        ServiceCache serviceCache = appSessionProvider.get();
        CompositeAnalyticsTracker analyticsTracker = analyticsProvider.get();
        AdvertisementViewBuilder advertisementViewBuilder = cacheProvider.get();
        AutoTranslationRepository autoTranslationRepository = settingsProvider.get();
        return new ArticlePagerViewModel(appConfig, serviceCache, analyticsTracker, advertisementViewBuilder, autoTranslationRepository);
    }
}
