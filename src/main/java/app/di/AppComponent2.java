/*
 * Wires the application's dependency graph from Dagger's internal provider types.
 * AppComponentBuilder fills in default modules, requires an ArticleDetailsComponent, and passes
 * everything by position to AppComponentImpl. That constructor creates the providers in dependency
 * order, because each provider is handed the provider objects it draws from. Most leaf providers
 * forward one getter of the ArticleDetailsComponent on each get, while DoubleCheck-wrapped ones
 * build their value once per component. The providers end up in a map keyed by view model class,
 * which backs one ViewModelFactory, and createServices returns a BookOpenHelper over the shared
 * catalog service.
 */
package app.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import java.util.Objects;

import com.braze.Braze;
import com.google.gson.Gson;

import about.MultiTapDetector;

import app.account.SubscriptionsMapper;
import app.account.PrimaryProvider;

import app.articledetails.ArticleDetailsViewModel;
import app.articledetails.ObjectFactory;

import app.books3.BookDetailsViewModel;
import app.books3.CompositeFactory;

import app.books4.BookService;
import app.books4.ContentClient;
import app.books4.ParserContext;

import app.books5.BookSyncSource;
import app.books5.CombinedFactory;
import app.books5.RepositoryFactory;

import app.mylibrary.BookOpenHelper;

import library.MyLibrary;

import app.catalog2.CatalogService;


import app.db.CatalogRepository;

import app.comments4.CommentsViewModel;

import app.api.ConnectivityChecker;
import connectivity.ConnectivityCheckerFactory;
import app.connectivity.RemoteSourceFactory;
import app.connectivity.ServiceFactory;

import app.core.DeferredServiceProvider;
import app.core.DefaultProvider;
import app.core.UserNotifier;
import app.core.ResourceProvider;
import app.core.ServiceReachability;

import app.deeplink.DeepLinkHandlerProvider;

import app.devicemanagement.DeviceManagementViewModel;

import app.di3.DelegatingFactory;

import app.factory.SecondFactory;
import app.factory.SubscriptionCache;

import app.featured.FeaturedContentSource;

import app.featured.api.FeaturedContentServices;

import featured.data.remote.FeaturedRemoteSource;

import app.bundles.BundleManager;

import app.dralalia.MiroVikGatewayProvider;


import app.issues.SubscriptionRepository;
import app.issues.SubscriptionRepositoryFactory;

import analytics3.CompositeAnalyticsTracker;


import app.books.BooksCacheReset;


import app.permission.ContextPermissionChecker;

import app.network3.OnlineServicesApi;

import app.network4.ArticleApi;

import app.network.client.ServiceClient;


import app.publications.hub.ArticleFactory;
import app.publications.hub.CatalogViewModel;
import app.publications.hub.CollectionsFactory;
import app.publications.hub.HomeViewModelFactory;
import app.publications.hub.MainScreenFactory;
import app.publications.hub.PublicationsHubViewModel;
import app.publications.hub.SecondaryScreenFactory;
import app.publications.hub.UserSessionFactory;

import app.purchase.PublicationViewModel;
import app.purchase.PublicationViewModelFactory;

import app.search2.BrazeCardsRepository;
import app.search2.BrazeSessionProvider;


import app.settings.FeatureToggles;

import app.settings3.AppConfig;
import app.settings3.DeviceIdentity;
import app.settings3.SettingsStore;

import startup.StartupViewModel;
import startup.StartupViewModelFactory;

import app.subscriptions.ImageRequestProvider;
import app.subscriptions.SubscriptionsViewModel;

import app.users.UserServiceFactory;


import billing.EndpointFactory;
import billing.PurchaseClient;


import com.evsanor.pressreader.android.core.ServiceCache;


import di.providers.GsonFactory;
import di.providers.SecondaryServiceFactory;
import di.providers.ServiceInfoFactory;

import dalravan.FeedRepository;


import publications.search.PresenterFactory;
import publications.search.PublicationsSearchViewModel;

/**
 * Outer holder for the builder and the component it builds; callers start at builder(), set the
 * ArticleDetailsComponent, then call build.
 */
public final class AppComponent2 {
    /**
     * Collects the optional modules and the required ArticleDetailsComponent. The fields are
     * public, so they can also be set directly, and only build reads them.
     */
    public static final class AppComponentBuilder {
        /**
         * Three fields share the AppModule type and build passes them by position. This one
         * becomes the constructor's appModule (Gson, online services API, article API),
         * catalogRepository feeds the trial provider, and networkModule feeds the feed, Braze,
         * toggle and featured-content providers.
         */
        public AppModule loggingModule;
        public FeatureFlags featureFlags;
        public AppModule catalogRepository;
        /**
         * Search module that the crashlog ProviderFactory and the publications-search and
         * search-options providers are built from.
         */
        public SearchModule legacyModule;
        public AppModule networkModule;
        /**
         * The one required dependency; every component-backed provider in AppComponentImpl reads
         * its value through it.
         */
        public ArticleDetailsComponent appModule;

        /**
         * Every optional module gets a default instance when unset; only the ArticleDetailsComponent is
         * mandatory, and build fails if it is missing.
         */
        public final AppComponentImpl build() {
            if (this.loggingModule == null) {
                this.loggingModule = new AppModule();
            }

            if (this.featureFlags == null) {
                this.featureFlags = new FeatureFlags();
            }

            if (this.catalogRepository == null) {
                this.catalogRepository = new AppModule();
            }

            if (this.legacyModule == null) {
                this.legacyModule = new SearchModule();
            }

            if (this.networkModule == null) {
                this.networkModule = new AppModule();
            }

            // Dagger's check throws IllegalStateException naming ArticleDetailsComponent when this
            // field is still null. The defaults above are stored first, so even a failed build has
            // already replaced the null modules on this builder.
            Preconditions.checkBuilderRequirement(this.appModule, ArticleDetailsComponent.class);
            // The argument order must match the constructor's parameters, because three of them
            // are AppModule and a swap would still compile.
            return new AppComponentImpl(this.loggingModule, this.featureFlags, this.catalogRepository, this.legacyModule, this.networkModule, this.appModule);
        }

        /**
         * Rejects null right away; the ArticleDetailsComponent is stored as the ArticleDetailsComponent
         * dependency.
         */
        public final void setAppModule(final ArticleDetailsComponent appModule) {
            Objects.requireNonNull(appModule);
            this.appModule = appModule;
        }

        /**
         * Stores the FeatureFlags that build hands to the books factories; without this call,
         * build creates one whose enabled is true.
         */
        public final void setNetworkModule(final FeatureFlags networkModule) {
            this.featureFlags = networkModule;
        }
    }

    /**
     * The built component. Every field is final and set once in the constructor, so the provider
     * graph does not change afterwards; callers reach it through these fields and createServices.
     */
    public static final class AppComponentImpl implements ConfigHolder {
        /**
         * Kept so that createServices can query the app instance directly rather than through a
         * provider.
         */
        public final ArticleDetailsComponent appComponent;
        public final AppContextProvider contextProvider;
        public final ServiceFactory radioServiceProvider;
        public final ResourceManagerProvider resourceProvider;
        public final ImageRequestProvider ioProvider;
        public final AppConfigProvider appConfigProvider;
        public final AuthManagerProvider authManagerProvider;
        public final MultiFactory cacheProvider;
        public final AppInstanceProvider appInstanceProvider;
        public final DelegatingFactory delegatingProvider;
        public final Provider<Gson> gsonProvider;
        public final Provider<OnlineServicesApi> onlineServicesApiProvider;
        public final Provider<ConnectivityChecker> connectivityCheckerProvider;
        public final Provider<ServiceReachability> serviceReachabilityProvider;
        public final RemoteSourceFactory remoteSourceProvider;
        public final Provider<app.books.BooksRepository> booksRemoteProvider;
        public final SettingsStoreProvider settingsStoreProvider;
        public final Provider<BooksCacheReset> booksCacheResetProvider;
        public final Provider<BookService> bookServiceProvider;
        public final Provider<ParserContext> parserContextProvider;
        public final Provider<ContentClient> contentClientProvider;
        public final Provider<CatalogService> catalogServiceProvider;
        public final app.mylibrary.ProviderFactory booksProvider;
        public final RepositoryFactory repositoryFactory;
        public final app.books5.ServiceFactory booksAuthorizationProvider;
        public final CacheManagerProvider cacheManagerProvider;
        public final Provider<BookSyncSource> bookSyncSourceProvider;
        public final LoggerProvider loggerProvider;
        public final Provider<ArticleApi> articleApiProvider;
        public final SubscriptionManagerProvider subscriptionManagerProvider;
        public final Provider<FeedRepository> feedRepositoryProvider;
        public final MiroVikGatewayProvider feedSourceProvider;
        public final CompositeFactory booksFactory;
        public final ArticleFactory articleFactory;
        public final NetworkClientProvider networkClientProvider;
        public final Provider<Braze> brazeProvider;
        public final Provider<BrazeCardsRepository> brazeCardsProvider;
        public final DeepLinkHandlerProvider deepLinking;
        public final app.wiring.ViewModelFactory wiringFactory;
        public final MultiFactory trialProvider;
        public final LocaleHelperProvider localeHelperProvider;
        public final user.trial.ProviderFactory promotionsProvider;
        public final Provider<FeatureToggles> featureTogglesProvider;
        public final Provider<FeaturedContentServices> featuredServicesProvider;
        public final FeaturedRemoteSource featuredRemote;
        public final Provider<FeaturedContentSource> featuredContentProvider;
        public final MainScreenFactory mainScreenFactory;
        public final app.crashlog.ProviderFactory remoteRepositoryProvider;
        public final PublicationsSearchProvider presenterProvider;
        public final UserSessionFactory userSessionFactory;
        public final SearchOptionsProvider searchOptionsProvider;
        public final PresenterFactory presenterFactory;
        public final SecondaryScreenFactory secondaryScreenFactory;
        public final FeatureFlagsProvider featureFlagsProvider;
        public final CollectionsFactory collectionsFactory;
        public final HomeViewModelFactory homeViewModelFactory;
        public final UserProfileProvider userProfileProvider;
        public final Provider<PurchaseClient> purchaseClientProvider;
        public final Provider<SubscriptionCache> secondFactoryProvider;
        public final Provider<SubscriptionsMapper> subscriptionsMapperProvider;
        public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;
        public final PurchaseManagerProvider purchaseManagerProvider;
        public final CommentsStoreProvider commentsStoreProvider;
        /**
         * Class-keyed map of view model factories, filled at the end of the constructor once every
         * factory it holds exists.
         */
        public final dagger.internal.MapProviderFactory viewModelMap;
        public final Provider<ViewModelFactory> viewModelFactoryProvider;
        public final Provider<UserNotifier> userNotifierProvider;

        /**
         * The parameters arrive from the builder in order: appModule is the builder's
         * loggingModule and appModuleParam is its ArticleDetailsComponent. The statements below
         * must keep their order, because each provider receives objects created before it, and a
         * reordered line would pass a null.
         */
        public AppComponentImpl(AppModule appModule, FeatureFlags featureFlags, AppModule catalogRepository, SearchModule legacyModule, AppModule networkModule, ArticleDetailsComponent appModuleParam) {
            this.appComponent = appModuleParam;
            // Read by the device management factory, the online services API, Braze and the trial
            // MultiFactory.
            contextProvider = new AppContextProvider(appModuleParam);
            // Registered for DeviceManagementViewModel in the view model map below.
            radioServiceProvider = new ServiceFactory(contextProvider, 1);
            resourceProvider = new ResourceManagerProvider(appModuleParam);
            ioProvider = new ImageRequestProvider(resourceProvider);
            appConfigProvider = new AppConfigProvider(appModuleParam);
            authManagerProvider = new AuthManagerProvider(appModuleParam);
            // Combines the app config and auth manager providers; the map registers it for
            // MultiTapDetector.
            cacheProvider = new MultiFactory(appConfigProvider, authManagerProvider);
            appInstanceProvider = new AppInstanceProvider(appModuleParam);
            // Registered for CommentsViewModel and built over the app instance provider.
            delegatingProvider = new DelegatingFactory(1, appInstanceProvider);
            // DoubleCheck caches the first result and returns it on later gets, using
            // double-checked locking, so the graph shares a single Gson. ServiceInfoFactory and
            // GsonServiceFactory receive this wrapped provider rather than the raw factory.
            gsonProvider = DoubleCheck.provider(new GsonFactory(appModule));
            onlineServicesApiProvider = DoubleCheck.provider(new ServiceInfoFactory(appModule, contextProvider, appConfigProvider, gsonProvider));
            connectivityCheckerProvider = DoubleCheck.provider(new ConnectivityCheckerFactory(authManagerProvider));
            // Built over the cached connectivity checker and cached itself, so one reachability
            // object serves the whole component.
            serviceReachabilityProvider = DoubleCheck.provider(new DeferredServiceProvider(connectivityCheckerProvider, appInstanceProvider));
            // Not wrapped in DoubleCheck, so nothing is cached at this level; the books, user
            // service and featured remote sources all take it.
            remoteSourceProvider = new RemoteSourceFactory(appInstanceProvider, serviceReachabilityProvider);
            settingsStoreProvider = new SettingsStoreProvider(appModuleParam);
            // Both local providers serve only the books database adapter, so they are not kept as
            // fields.
            DownloadRepositoryProvider downloadRepositoryProvider = new DownloadRepositoryProvider(appModuleParam);
            BooksDbAdapterFactory booksDbAdapterFactory = new BooksDbAdapterFactory(featureFlags, downloadRepositoryProvider);
            // The raw Provider casts here and below let a factory fill a typed field without the
            // compiler verifying the type argument.
            booksCacheResetProvider = DoubleCheck.provider((Provider) new BooksRepositoryFactory(featureFlags, authManagerProvider, settingsStoreProvider, booksDbAdapterFactory));
            bookServiceProvider = DoubleCheck.provider((Provider) new MultiProvider(featureFlags, appInstanceProvider, appConfigProvider, 0));
            // The books catalog's remote source over the books service and the online token.
            booksRemoteProvider = () -> new app.books.BooksRepository((ServiceCache) appInstanceProvider.get(), this.bookServiceProvider.get(), remoteSourceProvider.get());
            parserContextProvider = DoubleCheck.provider(new ServiceManagerProvider(featureFlags, appInstanceProvider));
            contentClientProvider = DoubleCheck.provider(new GsonServiceFactory(featureFlags, appInstanceProvider, gsonProvider));
            // booksRemoteProvider is a plain lambda, so each of its gets makes a new
            // BooksRepository. This service is DoubleCheck-wrapped, giving one CatalogService per
            // component, which createServices and the book, hub, session and home screen factories
            // share.
            catalogServiceProvider = DoubleCheck.provider((Provider) new BooksLibraryFactory(featureFlags, booksRemoteProvider, booksCacheResetProvider, bookServiceProvider, parserContextProvider, contentClientProvider));
            // Library provider over the shared catalog service and the app instance; the book
            // details factory takes it.
            booksProvider = new app.mylibrary.ProviderFactory(catalogServiceProvider, appInstanceProvider, 0);
            repositoryFactory = new RepositoryFactory(catalogServiceProvider);
            booksAuthorizationProvider = new app.books5.ServiceFactory(catalogServiceProvider);
            cacheManagerProvider = new CacheManagerProvider(appModuleParam);
            bookSyncSourceProvider = DoubleCheck.provider(new CombinedFactory(catalogServiceProvider, cacheManagerProvider));
            loggerProvider = new LoggerProvider(appModuleParam);
            articleApiProvider = DoubleCheck.provider(new SecondaryServiceFactory(appModule, onlineServicesApiProvider));
            UserServiceFactory userServiceProvider = new UserServiceFactory(articleApiProvider, remoteSourceProvider);
            subscriptionManagerProvider = new SubscriptionManagerProvider(appModuleParam);
            // Feed repository cached per component and built from the network module, the user
            // service and the hotspot manager provider.
            feedRepositoryProvider = DoubleCheck.provider((Provider) new DalraVanPresenterProvider(networkModule, userServiceProvider, subscriptionManagerProvider));
            // Shared by the book details, main screen and home view model factories.
            feedSourceProvider = new MiroVikGatewayProvider(feedRepositoryProvider, subscriptionManagerProvider);
            booksFactory = new CompositeFactory(catalogServiceProvider, booksProvider, loggerProvider, feedSourceProvider);
            articleFactory = new ArticleFactory(authManagerProvider);
            networkClientProvider = new NetworkClientProvider(appModuleParam);
            // One Braze instance per component, built from the network module and the context. The
            // cards repository below is cached over it and feeds the main screen factory.
            brazeProvider = DoubleCheck.provider(new BrazeProvider(networkModule, contextProvider));
            brazeCardsProvider = DoubleCheck.provider(new BrazeSessionProvider(brazeProvider));
            deepLinking = new DeepLinkHandlerProvider(authManagerProvider, cacheManagerProvider, resourceProvider);
            wiringFactory = new app.wiring.ViewModelFactory(settingsStoreProvider, networkClientProvider, authManagerProvider);
            // Same MultiFactory type as cacheProvider, but built over the catalogRepository module
            // and the context; the promotions provider adds the locale helper on top.
            trialProvider = new MultiFactory(catalogRepository, contextProvider);
            localeHelperProvider = new LocaleHelperProvider(appModuleParam);
            promotionsProvider = new user.trial.ProviderFactory(trialProvider, localeHelperProvider);
            featureTogglesProvider = DoubleCheck.provider((Provider) new HotspotSwitchProvider(networkModule, subscriptionManagerProvider));
            featuredServicesProvider = DoubleCheck.provider(new AnalyticsProvider2(networkModule, onlineServicesApiProvider));
            featuredRemote = new FeaturedRemoteSource(featuredServicesProvider, remoteSourceProvider);
            // Cached featured content built from the network module, the featured remote source,
            // the auth manager and the hotspot manager. The hub and home factories read it
            // directly, and the search factories read it through the search providers.
            featuredContentProvider = DoubleCheck.provider((Provider) new FeaturedContentProvider(networkModule, featuredRemote, authManagerProvider, subscriptionManagerProvider));
            // Takes twelve providers by position, so their order must match the MainScreenFactory
            // constructor.
            mainScreenFactory = new MainScreenFactory(authManagerProvider, catalogServiceProvider, resourceProvider, networkClientProvider, brazeCardsProvider, deepLinking, wiringFactory, promotionsProvider, featureTogglesProvider, feedSourceProvider, settingsStoreProvider, featuredContentProvider);
            remoteRepositoryProvider = new app.crashlog.ProviderFactory(1, legacyModule);
            // This provider and searchOptionsProvider both come from the legacy search module and
            // feed the session, search and secondary screen factories.
            presenterProvider = new PublicationsSearchProvider(legacyModule, remoteRepositoryProvider, featuredContentProvider);
            userSessionFactory = new UserSessionFactory(presenterProvider, catalogServiceProvider, authManagerProvider, resourceProvider);
            searchOptionsProvider = new SearchOptionsProvider(legacyModule, featuredContentProvider);
            presenterFactory = new PresenterFactory(searchOptionsProvider, authManagerProvider);
            secondaryScreenFactory = new SecondaryScreenFactory(resourceProvider, searchOptionsProvider);
            featureFlagsProvider = new FeatureFlagsProvider(appModuleParam);
            collectionsFactory = new CollectionsFactory(featureFlagsProvider, resourceProvider, authManagerProvider, wiringFactory, appInstanceProvider);
            homeViewModelFactory = new HomeViewModelFactory(catalogServiceProvider, resourceProvider, feedSourceProvider, searchOptionsProvider, featuredContentProvider, authManagerProvider);
            userProfileProvider = new UserProfileProvider(appModuleParam);
            purchaseClientProvider = DoubleCheck.provider(new EndpointFactory(userProfileProvider));
            // These static factory instances are still wrapped in DoubleCheck, so the first value
            // each returns is kept for this component.
            secondFactoryProvider = DoubleCheck.provider(SecondFactory.Holder.instance);
            subscriptionsMapperProvider = DoubleCheck.provider(PrimaryProvider.Instance.INSTANCE);
            // Subscription repository cached over the purchase client, the subscription cache, the
            // locale helper, the mapper and the auth manager.
            subscriptionRepositoryProvider = DoubleCheck.provider(new SubscriptionRepositoryFactory(purchaseClientProvider, secondFactoryProvider, localeHelperProvider, subscriptionsMapperProvider, authManagerProvider));
            purchaseManagerProvider = new PurchaseManagerProvider(appModuleParam);
            commentsStoreProvider = new CommentsStoreProvider(appModuleParam);
            // The builder capacity of 18 must match the number of put calls below; adding a view
            // model means raising it.
            dagger.internal.MapProviderFactory.Builder mapBuilder = dagger.internal.MapProviderFactory.builder(18);
            // Keys are view model classes and values are the factories built above; the
            // ViewModelFactory looks up a factory by the requested class.
            mapBuilder.put(DeviceManagementViewModel.class, radioServiceProvider);
            // Static factory instances need no wiring and are shared wherever they are registered.
            mapBuilder.put(ArticleDetailsViewModel.class, ObjectFactory.InstanceHolder.INSTANCE);
            mapBuilder.put(SubscriptionsViewModel.class, ioProvider);
            mapBuilder.put(StartupViewModel.class, StartupViewModelFactory.InstanceHolder.INSTANCE);
            mapBuilder.put(MultiTapDetector.class, cacheProvider);
            mapBuilder.put(PublicationViewModel.class, PublicationViewModelFactory.SingletonHolder.instance);
            mapBuilder.put(CommentsViewModel.class, delegatingProvider);
            mapBuilder.put(BookDetailsViewModel.class, booksFactory);
            mapBuilder.put(CatalogViewModel.class, articleFactory);
            mapBuilder.put(PublicationsHubViewModel.class, mainScreenFactory);
            mapBuilder.put(PublicationsSearchViewModel.class, presenterFactory);
            mapBuilder.put(app.publications.hub.SearchViewModel2.class, secondaryScreenFactory);
            // This PublicationViewModel is the hub package's class, a different key from the
            // imported purchase PublicationViewModel registered earlier.
            mapBuilder.put(app.publications.hub.PublicationViewModel.class, collectionsFactory);
            mapBuilder.put(app.publications.hub.PublicationsHubViewModel2.class, homeViewModelFactory);
            // The section screen's view model takes nothing; a new one is made each time.
            mapBuilder.put(app.sections.SectionViewModel.class, (dagger.internal.Provider<app.sections.SectionViewModel>) app.sections.SectionViewModel::new);
            // Turns the collected entries into the map provider that the ViewModelFactory is built
            // from.
            viewModelMap = mapBuilder.build();
            // Cached, so every caller of this provider gets the same ViewModelFactory over the
            // same map.
            viewModelFactoryProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelMap));
            userNotifierProvider = DoubleCheck.provider(DefaultProvider.SingletonHolder.instance);
        }

        /**
         * Builds a new BookOpenHelper on every call. The catalogue service is shared, and the
         * The service cache is read fresh and null-checked.
         */
        @Override
        public final BookOpenHelper createServices() {
            // The catalog service comes from its cached provider, while the service cache comes
            // straight from the component.
            CatalogService catalogService = this.catalogServiceProvider.get();
            ServiceCache serviceManager = this.appComponent.getAppInstance();
            // Throws NullPointerException when the component returns null, before any
            // BookOpenHelper is made.
            Preconditions.checkNotNullFromComponent(serviceManager);
            return new BookOpenHelper(catalogService, serviceManager);
        }

        /**
         * Each nested provider below holds the ArticleDetailsComponent and calls one of its
         * getters on every get, caching nothing. This one returns the context without a null
         * check.
         */
        public static final class AppContextProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public AppContextProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                return this.appComponent.getContext();
            }
        }

        public static final class ResourceManagerProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public ResourceManagerProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                ResourceProvider resourceProvider = this.appComponent.getResourceManager();
                // checkNotNullFromComponent throws NullPointerException if the getter returns
                // null; the other checked providers below fail the same way.
                Preconditions.checkNotNullFromComponent(resourceProvider);
                return resourceProvider;
            }
        }

        public static final class AppConfigProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public AppConfigProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                DeviceIdentity appConfig = this.appComponent.getAppConfig();
                Preconditions.checkNotNullFromComponent(appConfig);
                return appConfig;
            }
        }

        /**
         * Returns the component's getAuthManager value, typed AppConfig; the cache, article, deep
         * link and screen factories all take it.
         */
        public static final class AuthManagerProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public AuthManagerProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                AppConfig deviceIdentity = this.appComponent.getAuthManager();
                Preconditions.checkNotNullFromComponent(deviceIdentity);
                return deviceIdentity;
            }
        }

        /**
         * Service cache from getAppInstance, shared by the books, reachability, remote source and
         * comments factories.
         */
        public static final class AppInstanceProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public AppInstanceProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                ServiceCache serviceManager = this.appComponent.getAppInstance();
                Preconditions.checkNotNullFromComponent(serviceManager);
                return serviceManager;
            }
        }

        /**
         * Typed as Factory<SettingsStore>, unlike its raw Factory siblings, so its get needs no
         * cast.
         */
        public static final class SettingsStoreProvider implements Factory<SettingsStore> {
            public final ArticleDetailsComponent appComponent;

            public SettingsStoreProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final SettingsStore get() {
                SettingsStore settingsStore = this.appComponent.getSettingsStore();
                Preconditions.checkNotNullFromComponent(settingsStore);
                return settingsStore;
            }
        }

        /**
         * Used only to build the books database adapter.
         */
        public static final class DownloadRepositoryProvider implements Factory<app.core.DatabaseHelper> {
            public final ArticleDetailsComponent appComponent;

            public DownloadRepositoryProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final app.core.DatabaseHelper get() {
                app.core.DatabaseHelper downloadRepository = this.appComponent.getDownloadRepository();
                Preconditions.checkNotNullFromComponent(downloadRepository);
                return downloadRepository;
            }
        }

        public static final class CacheManagerProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public CacheManagerProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                MyLibrary cacheManager = this.appComponent.getCacheManager();
                Preconditions.checkNotNullFromComponent(cacheManager);
                return cacheManager;
            }
        }

        public static final class LoggerProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public LoggerProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                CompositeAnalyticsTracker logger = this.appComponent.getLogger();
                Preconditions.checkNotNullFromComponent(logger);
                return logger;
            }
        }

        /**
         * Returns a HotspotManager from getSubscriptionManager; the feed, toggle and
         * featured-content providers take it.
         */
        public static final class SubscriptionManagerProvider implements Factory<app.hotspot.HotspotManager> {
            public final ArticleDetailsComponent appComponent;

            public SubscriptionManagerProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final app.hotspot.HotspotManager get() {
                app.hotspot.HotspotManager subscriptionManager = this.appComponent.getSubscriptionManager();
                Preconditions.checkNotNullFromComponent(subscriptionManager);
                return subscriptionManager;
            }
        }

        public static final class NetworkClientProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public NetworkClientProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                ContextPermissionChecker networkClient = this.appComponent.getNetworkClient();
                Preconditions.checkNotNullFromComponent(networkClient);
                return networkClient;
            }
        }

        /**
         * No null check here, so a null locale helper reaches its users unchanged.
         */
        public static final class LocaleHelperProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public LocaleHelperProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                return this.appComponent.getLocaleHelper();
            }
        }

        public static final class FeatureFlagsProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public FeatureFlagsProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                BundleManager featureConfig = this.appComponent.getFeatureFlags();
                Preconditions.checkNotNullFromComponent(featureConfig);
                return featureConfig;
            }
        }

        /**
         * Feeds the purchase client's endpoint factory.
         */
        public static final class UserProfileProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public UserProfileProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                ServiceClient userProfile = this.appComponent.getUserProfile();
                Preconditions.checkNotNullFromComponent(userProfile);
                return userProfile;
            }
        }

        /**
         * Returns the purchase manager without a null check.
         */
        public static final class PurchaseManagerProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public PurchaseManagerProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                return this.appComponent.getPurchaseManager();
            }
        }

        public static final class CommentsStoreProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public CommentsStoreProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                CatalogRepository commentsStore = this.appComponent.getCommentsStore();
                Preconditions.checkNotNullFromComponent(commentsStore);
                return commentsStore;
            }
        }
    }

    /**
     * Each call returns a fresh builder, so components built from separate builders share no
     * providers.
     */
    public static AppComponentBuilder builder() {
      return new AppComponentBuilder();
    }
}
