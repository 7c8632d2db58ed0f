package globals;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ads.viewmodel.AnalyticsViewModel;
import analytics3.CompositeAnalyticsTracker;
import app.article.ArticlePagerViewModel;
import app.article.ArticlePagerViewModelFactory;
import app.dataprovider.ArticleFlowViewModel;
import app.dataprovider.ArticleFlowViewModelFactory;
import app.di.AnalyticsViewModelFactory;
import app.di.AppComponent;
import app.di.ArticleDetailsComponent;
import app.di.ViewModelFactory;
import app.di.ViewModelFactoryProvider;
import app.flow.listeners.ArticlePreviewViewModel;
import app.flow.listeners.ArticlePreviewViewModelFactory;
import app.mirovik.presenter.AutoTranslationRepository;
import app.pagepreview.LayoutSize;
import app.settings3.AppConfig;
import app.settings3.SettingsStore;
import dagger.internal.DaggerCollections;
import com.evsanor.pressreader.android.core.ServiceCache;
import preview.PreviewViewModel;
import preview.PreviewViewModelFactory;

import java.util.LinkedHashMap;
import java.util.Objects;

/**
 * Builds the view model component from a single ArticleDetailsComponent. Nothing is resolved from it until a
 * provider's get() runs.
 */
public final class DaggerViewModelComponent {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public ArticleDetailsComponent coreComponent;

        /**
         * checkBuilderRequirement rejects a builder on which appComponent was never called. Call
         * appComponent before build.
         */
        public final ViewModelComponentImpl build() {
            Preconditions.checkBuilderRequirement(coreComponent, ArticleDetailsComponent.class);
            return new ViewModelComponentImpl(coreComponent);
        }

        /**
         * The AppComponent serves as the ArticleDetailsComponent. Null is rejected here rather than later,
         * at build time.
         */
        public final void appComponent(ArticleDetailsComponent appComponent) {
            Objects.requireNonNull(appComponent);
            coreComponent = appComponent;
        }
    }

    public static final class ViewModelComponentImpl implements GlobalInstanceHolder {
        public final ArticleDetailsComponent coreComponent;
        public final AnalyticsViewModelFactory analyticsViewModelFactory;
        public final ArticlePagerViewModelFactory articlePagerViewModelFactory;
        public final ArticleFlowViewModelFactory articleFlowViewModelFactory;
        public final Provider<ViewModelFactory> viewModelFactoryProvider;

        /**
         * Each provider below keeps the core component and asks it again on every get().
         * Constructing this class therefore fetches none of the dependencies.
         */
        public ViewModelComponentImpl(ArticleDetailsComponent coreComponent) {
            this.coreComponent = coreComponent;
            // One AppConfigProvider is shared by the article pager and article flow
            // factories. The tracker and user session providers are shared the same way.
            AppConfigProvider appConfigProvider = new AppConfigProvider(coreComponent);
            AnalyticsTrackerProvider analyticsTrackerProvider = new AnalyticsTrackerProvider(coreComponent);
            UserSessionProvider userSessionProvider = new UserSessionProvider(coreComponent);
            analyticsViewModelFactory = new AnalyticsViewModelFactory(analyticsTrackerProvider, userSessionProvider);
            SettingsStoreProvider settingsStoreProvider = new SettingsStoreProvider(coreComponent);
            articlePagerViewModelFactory = new ArticlePagerViewModelFactory(appConfigProvider, settingsStoreProvider, analyticsTrackerProvider);
            ServiceCacheProvider serviceCacheProvider = new ServiceCacheProvider(coreComponent);
            LayoutSizeProvider layoutSizeProvider = new LayoutSizeProvider(coreComponent);
            articleFlowViewModelFactory = new ArticleFlowViewModelFactory(appConfigProvider, serviceCacheProvider, analyticsTrackerProvider, userSessionProvider, layoutSizeProvider);

            // Factories keyed by the view model class they create
            LinkedHashMap map = DaggerCollections.newLinkedHashMapWithExpectedSize(6);
            // Only the three factories built above are null-checked. The two preview factories come
            // from static INSTANCE holders and go in unchecked.
            Preconditions.checkNotNull(analyticsViewModelFactory, "provider");
            map.put(AnalyticsViewModel.class, analyticsViewModelFactory);
            Preconditions.checkNotNull(articlePagerViewModelFactory, "provider");
            map.put(ArticlePagerViewModel.class, articlePagerViewModelFactory);
            Preconditions.checkNotNull(articleFlowViewModelFactory, "provider");
            map.put(ArticleFlowViewModel.class, articleFlowViewModelFactory);
            // The preview factories are the same static instances for every component built.
            map.put(ArticlePreviewViewModel.class, ArticlePreviewViewModelFactory.InstanceHolder.INSTANCE);
            map.put(PreviewViewModel.class, PreviewViewModelFactory.InstanceHolder.INSTANCE);
            Factory mapFactory = dagger.internal.InstanceFactory.create(map);
            // DoubleCheck makes the ViewModelFactory get created once from the map and then reused
            // for every later get() on this component.
            viewModelFactoryProvider = DoubleCheck.provider(new ViewModelFactoryProvider(mapFactory));
        }

        /** The view model factory under the name the article screens read it. */
        public final Provider<ViewModelFactory> getLocaleProvider() {
            return viewModelFactoryProvider;
        }

        /**
         * checkNotNullFromComponent makes a null from the core component fail here, not inside a
         * view model.
         */
        public static final class AutoTranslationRepositoryProvider implements Factory {
            public final ArticleDetailsComponent coreComponent;

            public AutoTranslationRepositoryProvider(ArticleDetailsComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public final Object get() {
                AutoTranslationRepository repository = coreComponent.autoTranslationRepository();
                Preconditions.checkNotNullFromComponent(repository);
                return repository;
            }
        }

        public static final class AppConfigProvider implements Factory {
            public final ArticleDetailsComponent coreComponent;

            public AppConfigProvider(ArticleDetailsComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public final Object get() {
                AppConfig appConfig = coreComponent.appConfig();
                Preconditions.checkNotNullFromComponent(appConfig);
                return appConfig;
            }
        }

        public static final class AnalyticsTrackerProvider implements Factory {
            public final ArticleDetailsComponent coreComponent;

            public AnalyticsTrackerProvider(ArticleDetailsComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public final Object get() {
                CompositeAnalyticsTracker tracker = coreComponent.analyticsTracker();
                Preconditions.checkNotNullFromComponent(tracker);
                return tracker;
            }
        }

        /**
         * Unlike the other providers, this one has no null check. A null session reaches the
         * analytics and article flow factories as is.
         */
        public static final class UserSessionProvider implements Factory {
            public final ArticleDetailsComponent coreComponent;

            public UserSessionProvider(ArticleDetailsComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public final Object get() {
                return coreComponent.userSession();
            }
        }

        public static final class SettingsStoreProvider implements Factory {
            public final ArticleDetailsComponent coreComponent;

            public SettingsStoreProvider(ArticleDetailsComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public final Object get() {
                SettingsStore settingsStore = coreComponent.settingsStore();
                Preconditions.checkNotNullFromComponent(settingsStore);
                return settingsStore;
            }
        }

        public static final class ServiceCacheProvider implements Factory {
            public final ArticleDetailsComponent coreComponent;

            public ServiceCacheProvider(ArticleDetailsComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public final Object get() {
                ServiceCache serviceCache = coreComponent.serviceCache();
                Preconditions.checkNotNullFromComponent(serviceCache);
                return serviceCache;
            }
        }

        public static final class LayoutSizeProvider implements Factory {
            public final ArticleDetailsComponent coreComponent;

            public LayoutSizeProvider(ArticleDetailsComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public final Object get() {
                LayoutSize layoutSize = coreComponent.layoutSize();
                Preconditions.checkNotNullFromComponent(layoutSize);
                return layoutSize;
            }
        }
    }
}
