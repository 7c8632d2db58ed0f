/*
 * Builds a hand-written dependency graph on top of an outer app.di.AppComponent that the caller
 * must supply. ComponentBuilder fills in the three modules that have defaults, insists on that
 * outer component, and passes all four to the AppComponent constructor. The constructor wires
 * three kinds of provider: nested providers that read one value from the outer component on each
 * get(), DoubleCheck-wrapped factories that keep one shared instance per component, and plain
 * factories that combine the two. Nine of those factories are keyed by view model class in a map,
 * and ViewModelFactoryProvider turns that map into the single ViewModelFactory that the inject
 * methods and getLocaleProvider hand to screens.
 */
package app.di3;

import dagger.internal.Preconditions;
import app.account.AccountProfileParser;
import app.account.CcDataUpdateMapper;
import app.account.PrimaryProvider;
import app.account.RegistrationFieldParser;
import parsers.AccountProfileParserFactory;
import parsers.RegistrationFieldParserFactory;
import app.account.SubscriptionsMapper;
import parsers.CcDataUpdateMapperFactory;
import connectivity.ConnectivityCheckerFactory;
import app.api.ConnectivityChecker;
import app.connectivity.RemoteSourceFactory;
import app.bundles.BundleManager;
import library.MyLibrary;
import app.catalog2.CatalogService;
import app.catalog3.SignInProviders;
import app.collections.viewmodel.CollectionsFactory;
import app.collections2.CollectionsViewModel;
import app.core.DeferredServiceProvider;
import app.core.ResourceProvider;
import app.core.ServiceReachability;
import app.di.ArticleDetailsComponent;
import app.di.HotspotSwitchProvider;
import app.di.MultiFactory;
import app.di.AppModule;
import app.di.ViewModelFactory;
import app.di.ViewModelFactoryProvider;
import app.factory.CacheDataSource;
import app.factory.FirstFactory;
import app.factory.SubscriptionCache;
import app.factory.SecondFactory;
import app.featured.FeaturedContentSource;
import app.handlers.AuthorizationManager;
import app.hotspot.HotspotManager;
import app.hub.ServiceProvider;
import app.hub.PublicationsHubViewModel;
import app.issues.SubscriptionRepository;
import app.issues.SubscriptionRepositoryFactory;
import app.issues.UserProfileRepository;
import app.issues.UserProfileRepositoryFactory;
import app.issues2.BundlePurchaseViewModel;
import app.issues2.CatalogSorterProvider;
import app.issues3.MyLibraryViewModel;
import app.main.NavigatorFactory;
import app.modules.LifecycleScopeProvider;
import app.more.PublicationViewModel;
import app.mylibrary.ProviderFactory;
import app.network.client.ServiceClient;
import app.network3.StoreFactory;
import app.permission.ContextPermissionChecker;
import app.provider.AuthViewModel;
import app.provider.SearchDatabaseProvider;
import app.publications.CatalogViewModel;
import app.purchase.CatalogFactory;
import app.purchase.CheckoutFactory;
import app.purchase.PaymentViewModel;
import app.featured.api.FeaturedContentServices;
import app.settings3.AppConfig;
import app.settings3.DeviceIdentity;
import app.settings3.SettingsStore;
import app.task.AppInfo;
import app.books5.BookDataSource;
import analytics3.CompositeAnalyticsTracker;
import billing.CompositeFactory;
import billing.EndpointFactory;
import billing.ItemFactory;
import billing.PurchaseClient;
import billing.PurchaseProcessor;
import billing.PurchaseSyncer;
import com.google.gson.Gson;
import com.evsanor.pressreader.android.oem.SplashViewModel;
import featured.data.remote.FeaturedRemoteSource;

public final class AppComponents {
    /**
     * Holds no state itself; each call starts a new, unconfigured ComponentBuilder.
     */
    public static ComponentBuilder builder() {
        return new ComponentBuilder();
    }

    /**
     * Its four public fields may be set directly or left null; build() decides what a null means
     * for each one.
     */
    public static final class ComponentBuilder {
        public AppModule coreModule;
        public LifecycleScopeProvider networkModule;
        public ObjectFactories factoryModule;
        /**
         * The only module without a default: build() rejects a null here, so setModule or a direct
         * assignment must happen first.
         */
        public app.di.AppComponent appModule;

        /**
         * Every call creates a new AppComponent, so two builds never share their DoubleCheck
         * singletons, though they do reuse whatever module objects the builder fields hold by
         * then.
         */
        public final AppComponent build() {
            // Defaults are written back into the builder fields, so a later build() reuses these
            // same module objects instead of making new ones.
            if (coreModule == null) {
                coreModule = new AppModule();
            }
            if (networkModule == null) {
                networkModule = new LifecycleScopeProvider();
            }
            if (factoryModule == null) {
                factoryModule = new ObjectFactories();
            }
            // Dagger's check throws IllegalStateException naming app.di.AppComponent when
            // appModule is still null, before any provider is created.
            Preconditions.checkBuilderRequirement(this.appModule, app.di.AppComponent.class);
            return new AppComponent(coreModule, networkModule, factoryModule, appModule);
        }

        public final void setModule(ArticleDetailsComponent module) {
            // Dereferencing the argument makes a null module throw NullPointerException here, at
            // the call, rather than later inside build().
            module.getClass();
            this.appModule = module;
        }
    }

    /**
     * Most fields only feed later lines of the constructor; the methods below read just appModule,
     * viewModelFactoryProvider and catalogServiceProvider.
     */
    public static final class AppComponent {
        public final AccountSettingsProvider accountSettingsProvider;
        public final ConfigProvider configProvider;
        public final CoreProvider coreProvider;
        public final NavigatorFactory navigatorFactory;
        public final ExecutorProvider executorProvider;
        public final RepositoryProvider repositoryProvider;
        public final MultiFactory multiFactory;
        public final ReaderProvider readerProvider;
        /**
         * One PurchaseProcessor per component, built by ItemFactory from ReaderProvider and passed
         * to both CheckoutFactory and CatalogSorterProvider.
         */
        public final javax.inject.Provider<PurchaseProcessor> readerLibrary;
        public final ArticleProvider articleProvider;
        public final DatabaseProvider databaseProvider;
        public final dagger.internal.Provider<PurchaseClient> pageProvider;
        public final dagger.internal.Provider<SubscriptionCache> recentIssuesProvider;
        public final ClockProvider clockProvider;
        public final dagger.internal.Provider<SubscriptionsMapper> sessionStoreProvider;
        public final javax.inject.Provider<SubscriptionRepository> homeScreenProvider;
        public final javax.inject.Provider<PurchaseSyncer> bookmarkProvider;
        public final javax.inject.Provider<CacheDataSource> favoritesProvider;
        public final javax.inject.Provider<AccountProfileParser> preferenceProvider;
        public final javax.inject.Provider<RegistrationFieldParser> notificationProvider;
        public final javax.inject.Provider<CcDataUpdateMapper> feedProvider;
        public final javax.inject.Provider<UserProfileRepository> menuProvider;
        public final CatalogFactory routerFactory;
        public final AnalyticsProvider analyticsProvider;
        public final CheckoutFactory mainScreenPresenter;
        public final StorageProvider storageProvider;
        public final dagger.internal.Provider<Gson> gsonProvider;
        public final javax.inject.Provider<FeaturedContentServices> authProvider;
        public final javax.inject.Provider<ConnectivityChecker> licenseProvider;
        public final javax.inject.Provider<ServiceReachability> downloadManagerProvider;
        public final javax.inject.Provider<FeaturedContentSource> uiStateProvider;
        public final ProviderFactory adapterFactory;
        public final ServiceProvider syncController;
        public final app.collections2.SessionProvider adsProvider;
        public final CollectionsFactory pushController;
        public final CatalogSorterProvider printController;
        public final SearchDatabaseProvider widgetController;
        public final HotspotSwitchProvider widgetController2;
        /**
         * Cached ViewModelFactory built over the nine-entry class map; every inject call and
         * getLocaleProvider see the same instance.
         */
        public final javax.inject.Provider<app.di.ViewModelFactory> viewModelFactoryProvider;
        public final javax.inject.Provider<CatalogService> catalogServiceProvider;
        /**
         * The outer component that every nested provider reads from; getModule and
         * getCoreComponent return it unchanged.
         */
        public final app.di.AppComponent appModule;

        /**
         * Order matters throughout: each factory is given only providers assigned on earlier
         * lines, for example SubscriptionRepositoryFactory needs pageProvider,
         * recentIssuesProvider, clockProvider and sessionStoreProvider already in place.
         */
        public AppComponent(AppModule coreModule, LifecycleScopeProvider networkModule, ObjectFactories factoryModule, app.di.AppComponent appModuleParam) {
            this.appModule = appModuleParam;
            // The nested providers only keep the reference when constructed; nothing is read from
            // appModuleParam through them until one is asked for a value.
            this.accountSettingsProvider = new AccountSettingsProvider(appModuleParam);
            this.configProvider = new ConfigProvider(appModuleParam);
            this.coreProvider = new CoreProvider(appModuleParam);
            // Kept local because NavigatorFactory is its only user.
            PreferencesProvider preferencesProvider = new PreferencesProvider(appModuleParam);
            this.navigatorFactory = new app.main.NavigatorFactory(this.accountSettingsProvider, this.configProvider, this.coreProvider, preferencesProvider);
            this.executorProvider = new ExecutorProvider(appModuleParam);
            this.repositoryProvider = new RepositoryProvider(appModuleParam);
            // coreModule is used only here; networkModule only feeds DelegatingFactory, and
            // factoryModule only the Gson, ProviderLookup and FeaturedContent factories.
            this.multiFactory = new MultiFactory(coreModule, this.repositoryProvider);
            this.readerProvider = new ReaderProvider(appModuleParam);
            // Wrapping a factory in DoubleCheck.provider gives one shared instance per component; the plain
            // providers instead call into appModule on every get().
            this.readerLibrary = dagger.internal.DoubleCheck.provider(new ItemFactory(this.readerProvider));
            this.articleProvider = new ArticleProvider(appModuleParam);
            this.databaseProvider = new DatabaseProvider(appModuleParam);
            // ReaderProvider feeds three cached factories: ItemFactory above, EndpointFactory here
            // and CompositeFactory below.
            this.pageProvider = dagger.internal.DoubleCheck.provider(new EndpointFactory(this.readerProvider));
            // Holder.instance and the INSTANCE fields used below are shared factory objects;
            // DoubleCheck still gives this component its own cached result from each.
            this.recentIssuesProvider = dagger.internal.DoubleCheck.provider(SecondFactory.Holder.instance);
            this.clockProvider = new ClockProvider(appModuleParam);
            this.sessionStoreProvider = dagger.internal.DoubleCheck.provider(PrimaryProvider.Instance.INSTANCE);
            this.homeScreenProvider = dagger.internal.DoubleCheck.provider(new SubscriptionRepositoryFactory(this.pageProvider, this.recentIssuesProvider, this.clockProvider, this.sessionStoreProvider, this.accountSettingsProvider));
            // Local because CompositeFactory is its only user.
            NetworkProvider networkProvider = new NetworkProvider(appModuleParam);
            this.bookmarkProvider = dagger.internal.DoubleCheck.provider(new CompositeFactory(this.readerProvider, networkProvider));
            this.favoritesProvider = dagger.internal.DoubleCheck.provider(FirstFactory.Holder.instance);
            this.preferenceProvider = dagger.internal.DoubleCheck.provider(AccountProfileParserFactory.InstanceHolder.INSTANCE);
            this.notificationProvider = dagger.internal.DoubleCheck.provider(RegistrationFieldParserFactory.InstanceHolder.INSTANCE);
            this.feedProvider = dagger.internal.DoubleCheck.provider(CcDataUpdateMapperFactory.InstanceHolder.INSTANCE);
            // UserProfileRepositoryFactory takes five cached providers, which is why all five are
            // built on the lines just above it.
            this.menuProvider = dagger.internal.DoubleCheck.provider(new UserProfileRepositoryFactory(this.bookmarkProvider, this.favoritesProvider, this.preferenceProvider, this.notificationProvider, this.feedProvider));
            // CatalogFactory is not cached; it is an input shared by CheckoutFactory and
            // CatalogSorterProvider.
            this.routerFactory = new CatalogFactory(this.databaseProvider, this.homeScreenProvider, this.clockProvider, this.multiFactory, this.accountSettingsProvider, this.menuProvider, this.configProvider);
            this.analyticsProvider = new AnalyticsProvider(appModuleParam);
            // CheckoutFactory becomes the PaymentViewModel entry in the map below.
            this.mainScreenPresenter = new CheckoutFactory(this.executorProvider, this.multiFactory, this.accountSettingsProvider, this.readerLibrary, this.articleProvider, this.configProvider, this.routerFactory, this.analyticsProvider);
            this.storageProvider = new StorageProvider(appModuleParam);
            this.gsonProvider = dagger.internal.DoubleCheck.provider(new GsonFactory(factoryModule));
            // StoreFactory is reachable only through authProvider; it combines DeviceIdentity
            // storage, the getContext value and the cached Gson.
            StoreFactory storeFactory = new StoreFactory(this.storageProvider, this.repositoryProvider, this.gsonProvider);
            this.authProvider = dagger.internal.DoubleCheck.provider(new ProviderLookupFactory(factoryModule, storeFactory));
            this.licenseProvider = dagger.internal.DoubleCheck.provider(new ConnectivityCheckerFactory(this.accountSettingsProvider));
            // Start of the chain behind the catalog screen: licenseProvider feeds this deferred
            // service, cached as downloadManagerProvider, then RemoteSourceFactory,
            // FeaturedRemoteSource and FeaturedContentFactory, cached as uiStateProvider, which
            // ProviderFactory uses as the CatalogViewModel entry.
            DeferredServiceProvider deferredServiceProvider = new DeferredServiceProvider(this.licenseProvider, this.coreProvider);
            this.downloadManagerProvider = dagger.internal.DoubleCheck.provider(deferredServiceProvider);
            RemoteSourceFactory serviceFactory = new RemoteSourceFactory(this.coreProvider, this.downloadManagerProvider);
            FeaturedRemoteSource featuredRemoteSource = new FeaturedRemoteSource(this.authProvider, serviceFactory);
            // Resolves to the nested SessionProvider that reads getSubscriptionManager, not the
            // app.collections2.SessionProvider used for adsProvider below.
            SessionProvider sessionProvider = new SessionProvider(appModuleParam);
            FeaturedContentFactory featuredContentFactory = new FeaturedContentFactory(factoryModule, featuredRemoteSource, this.accountSettingsProvider, sessionProvider);
            // Wrapped so the featured content source is created once per component and shared by
            // every CatalogViewModel built from adapterFactory.
            this.uiStateProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) featuredContentFactory);
            this.adapterFactory = new ProviderFactory(this.articleProvider, this.uiStateProvider, 1);
            CacheProvider cacheProvider = new CacheProvider(appModuleParam);
            // This is app.wiring.ViewModelFactory, a different class from the
            // app.di.ViewModelFactory the map produces; only ServiceProvider uses it.
            app.wiring.ViewModelFactory viewModelFactory = new app.wiring.ViewModelFactory(this.configProvider, cacheProvider, this.accountSettingsProvider);
            // Becomes the PublicationsHubViewModel entry in the map.
            this.syncController = new ServiceProvider(this.articleProvider, viewModelFactory, this.configProvider);
            // adsProvider and pushController are the entries for two different
            // CollectionsViewModel classes, one from each collections package.
            this.adsProvider = new app.collections2.SessionProvider(this.articleProvider);
            this.pushController = new CollectionsFactory(this.articleProvider, this.accountSettingsProvider);
            // Takes the same inputs as CheckoutFactory plus DatabaseProvider, and becomes the
            // BundlePurchaseViewModel entry.
            this.printController = new CatalogSorterProvider(this.databaseProvider, this.articleProvider, this.executorProvider, this.multiFactory, this.accountSettingsProvider, this.readerLibrary, this.configProvider, this.routerFactory, this.analyticsProvider);
            // Local because SearchDatabaseProvider, the AuthViewModel entry, is its only user.
            SubscriptionProvider subscriptionProvider = new SubscriptionProvider(appModuleParam);
            this.widgetController = new SearchDatabaseProvider(subscriptionProvider, this.coreProvider, this.storageProvider, this.analyticsProvider);
            CoreProvider coreProvider = this.coreProvider;
            AccountSettingsProvider accountSettingsProvider = this.accountSettingsProvider;
            this.widgetController2 = new HotspotSwitchProvider(coreProvider, accountSettingsProvider);
            // The expected size 9 matches the nine puts below; each key is a view model class and
            // each value the provider that builds it.
            dagger.internal.MapProviderFactory.Builder viewModelMapBuilder = dagger.internal.MapProviderFactory.builder(9);
            viewModelMapBuilder.put(SplashViewModel.class, this.navigatorFactory);
            viewModelMapBuilder.put(PaymentViewModel.class, this.mainScreenPresenter);
            viewModelMapBuilder.put(CatalogViewModel.class, this.adapterFactory);
            viewModelMapBuilder.put(PublicationsHubViewModel.class, this.syncController);
            viewModelMapBuilder.put(CollectionsViewModel.class, this.adsProvider);
            // A different class from the collections2 CollectionsViewModel above, so the two keys
            // do not collide.
            viewModelMapBuilder.put(app.collections.viewmodel.CollectionsViewModel.class, this.pushController);
            viewModelMapBuilder.put(BundlePurchaseViewModel.class, this.printController);
            viewModelMapBuilder.put(AuthViewModel.class, this.widgetController);
            viewModelMapBuilder.put(PublicationViewModel.class, this.widgetController2);
            dagger.internal.MapProviderFactory viewModelMap = viewModelMapBuilder.build();
            // The map passes through ViewModelFactoryProvider once; DoubleCheck then keeps the
            // resulting factory for the life of the component.
            ViewModelFactoryProvider viewModelFactoryProvider = new ViewModelFactoryProvider(viewModelMap);
            this.viewModelFactoryProvider = dagger.internal.DoubleCheck.provider(viewModelFactoryProvider);
            // Kind 0 selects the DelegatingFactory branch that null-checks networkModule and
            // returns a new NotSupportedBooksRepository; being cached, createSessionManager gets
            // that same object on every call.
            DelegatingFactory delegatingFactory = new DelegatingFactory(0, networkModule);
            this.catalogServiceProvider = dagger.internal.DoubleCheck.provider(delegatingFactory);
        }

        /** The app's component this one is built on (its ads manager, configuration, router). */
        public final app.di.AppComponent getModule() {
            return this.appModule;
        }

        /** The same component as the sign-in and home screens name it. */
        public final app.di.AppComponent getCoreComponent() {
            return this.appModule;
        }

        /** The view model factory under the name the sign-in screen reads it. */
        public final javax.inject.Provider<app.di.ViewModelFactory> getLocaleProvider() {
            return this.viewModelFactoryProvider;
        }

        /** Sets the KYM web view's advertisement framework: the app's ads manager. */
        public final void inject(com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout layout) {
            layout.advertisementFramework = this.appModule.getAdsManager();
        }

        /** Sets a home screen's ads, view model factory, configuration and ads repository (as the home feed sets its own). */
        public final void inject(app.home2.BaseHomeFragment fragment) {
            // getCoreComponent returns appModule, so every value set here comes straight from the
            // outer component except the cached view model factory.
            app.di.AppComponent core = getCoreComponent();
            fragment.setAdvertisementViewBuilder(core.advertisementViewBuilder());
            // Cached by DoubleCheck, so every home fragment shares one ViewModelFactory.
            fragment.setViewModelFactory(this.viewModelFactoryProvider.get());
            fragment.setAppConfiguration(core.appConfig());
            fragment.setAdsRepository(core.adsRepository());
        }

        /** Sets the bundle payment options' view model factory, configuration and navigation. */
        public final void inject(app.bundles.payment.BundlePaymentOptionsFragment fragment) {
            fragment.viewModelProvider = this.viewModelFactoryProvider.get();
            // getAuthManager() is the same call AccountSettingsProvider makes.
            fragment.appConfiguration = this.appModule.getAuthManager();
            fragment.navigationController = this.appModule.getFileStore();
        }

        /**
         * Each call builds a new MyLibraryViewModel and BookDataSource; only the CatalogService
         * inside is shared, taken from the cached catalogServiceProvider.
         */
        public final MyLibraryViewModel createSessionManager() {
            MyLibrary cacheManager = this.appModule.getCacheManager();
            // Preconditions.checkNotNullFromComponent is applied to each value before it is used, so a null from appModule is not
            // passed on unchecked.
            Preconditions.checkNotNullFromComponent(cacheManager);
            // The same getAppInstance() call CoreProvider makes, checked inline here instead of
            // through that provider.
            com.evsanor.pressreader.android.core.ServiceCache applicationComponent = this.appModule.getAppInstance();
            Preconditions.checkNotNullFromComponent(applicationComponent);
            CatalogService catalogService = this.catalogServiceProvider.get();
            BookDataSource bookDataSource = new BookDataSource(catalogService);
            return new MyLibraryViewModel(cacheManager, applicationComponent, bookDataSource);
        }

        /**
         * Each provider of this form reads its value from appModule on every get() and checks it
         * with Preconditions.checkNotNullFromComponent before returning it.
         */
        public static final class ArticleProvider implements dagger.internal.Provider<ResourceProvider> {
            public final app.di.AppComponent appComponent;

            public ArticleProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final ResourceProvider get() {
                // A fresh lookup on every get(); this provider feeds six factories:
                // CheckoutFactory, ProviderFactory, ServiceProvider, the collections2
                // SessionProvider, CollectionsFactory and CatalogSorterProvider.
                ResourceProvider resourceManager = this.appComponent.getResourceManager();
                Preconditions.checkNotNullFromComponent(resourceManager);
                return resourceManager;
            }
        }

        /**
         * Supplies getSubscriptionManager() as a HotspotManager; FeaturedContentFactory is its
         * only user.
         */
        public static final class SessionProvider implements dagger.internal.Provider<HotspotManager> {
            public final app.di.AppComponent appComponent;

            public SessionProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final HotspotManager get() {
                HotspotManager subscriptionManager = this.appComponent.getSubscriptionManager();
                Preconditions.checkNotNullFromComponent(subscriptionManager);
                return subscriptionManager;
            }
        }

        /**
         * Supplies getAuthManager() as an AppConfig; the most widely shared provider here, passed
         * to ten factories from NavigatorFactory to HotspotSwitchProvider.
         */
        public static final class AccountSettingsProvider implements dagger.internal.Provider<AppConfig> {
            public final app.di.AppComponent appComponent;

            public AccountSettingsProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final AppConfig get() {
                AppConfig authManager = this.appComponent.getAuthManager();
                Preconditions.checkNotNullFromComponent(authManager);
                return authManager;
            }
        }

        /**
         * Supplies getUserProfile() as a ServiceClient to ItemFactory, EndpointFactory and
         * CompositeFactory.
         */
        public static final class ReaderProvider implements dagger.internal.Provider<ServiceClient> {
            public final app.di.AppComponent appComponent;

            public ReaderProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final ServiceClient get() {
                ServiceClient userProfile = this.appComponent.getUserProfile();
                Preconditions.checkNotNullFromComponent(userProfile);
                return userProfile;
            }
        }

        /**
         * Supplies getPrefs() as an AuthorizationManager; NavigatorFactory is its only user.
         */
        public static final class PreferencesProvider implements dagger.internal.Provider<AuthorizationManager> {
            public final app.di.AppComponent appComponent;

            public PreferencesProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final AuthorizationManager get() {
                AuthorizationManager prefs = this.appComponent.getPrefs();
                Preconditions.checkNotNullFromComponent(prefs);
                return prefs;
            }
        }

        /**
         * Unlike the typed providers, this one and the clock and executor providers below return
         * the appModule value without passing it through Preconditions.checkNotNullFromComponent.
         */
        public static final class RepositoryProvider implements dagger.internal.Provider {
            public final app.di.AppComponent appComponent;

            public RepositoryProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                // Read by MultiFactory and StoreFactory.
                return this.appComponent.getContext();
            }
        }

        /**
         * Supplies getEventBus() as SignInProviders; SearchDatabaseProvider is its only user.
         */
        public static final class SubscriptionProvider implements dagger.internal.Provider<SignInProviders> {
            public final app.di.AppComponent appComponent;

            public SubscriptionProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final SignInProviders get() {
                SignInProviders eventBus = this.appComponent.getEventBus();
                Preconditions.checkNotNullFromComponent(eventBus);
                return eventBus;
            }
        }

        /**
         * Supplies getSettingsStore() to six factories, among them NavigatorFactory,
         * CatalogFactory and ServiceProvider.
         */
        public static final class ConfigProvider implements dagger.internal.Provider<SettingsStore> {
            public final app.di.AppComponent appComponent;

            public ConfigProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final SettingsStore get() {
                SettingsStore settingsStore = this.appComponent.getSettingsStore();
                Preconditions.checkNotNullFromComponent(settingsStore);
                return settingsStore;
            }
        }

        public static final class ClockProvider implements dagger.internal.Provider {
            public final app.di.AppComponent appComponent;

            public ClockProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                // Read by SubscriptionRepositoryFactory and CatalogFactory.
                return this.appComponent.getLocaleHelper();
            }
        }

        /**
         * Supplies getAppInstance() as a ServiceCache to NavigatorFactory,
         * DeferredServiceProvider, RemoteSourceFactory, SearchDatabaseProvider and
         * HotspotSwitchProvider.
         */
        public static final class CoreProvider implements dagger.internal.Provider<com.evsanor.pressreader.android.core.ServiceCache> {
            public final app.di.AppComponent appComponent;

            public CoreProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final com.evsanor.pressreader.android.core.ServiceCache get() {
                com.evsanor.pressreader.android.core.ServiceCache appInstance = this.appComponent.getAppInstance();
                Preconditions.checkNotNullFromComponent(appInstance);
                return appInstance;
            }
        }

        /**
         * Supplies getLogger() to CheckoutFactory, CatalogSorterProvider and
         * SearchDatabaseProvider.
         */
        public static final class AnalyticsProvider implements dagger.internal.Provider<CompositeAnalyticsTracker> {
            public final app.di.AppComponent appComponent;

            public AnalyticsProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final CompositeAnalyticsTracker get() {
                CompositeAnalyticsTracker logger = this.appComponent.getLogger();
                Preconditions.checkNotNullFromComponent(logger);
                return logger;
            }
        }

        /**
         * Supplies getNetworkClient() as a ContextPermissionChecker; it reaches screens only
         * through app.wiring.ViewModelFactory.
         */
        public static final class CacheProvider implements dagger.internal.Provider<ContextPermissionChecker> {
            public final app.di.AppComponent appComponent;

            public CacheProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final ContextPermissionChecker get() {
                ContextPermissionChecker networkClient = this.appComponent.getNetworkClient();
                Preconditions.checkNotNullFromComponent(networkClient);
                return networkClient;
            }
        }

        /**
         * Supplies getConfigParams() as AppInfo; CompositeFactory is its only user.
         */
        public static final class NetworkProvider implements dagger.internal.Provider<AppInfo> {
            public final app.di.AppComponent appComponent;

            public NetworkProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final AppInfo get() {
                AppInfo configParams = this.appComponent.getConfigParams();
                Preconditions.checkNotNullFromComponent(configParams);
                return configParams;
            }
        }

        /**
         * Supplies getAppConfig() as a DeviceIdentity to StoreFactory and SearchDatabaseProvider.
         */
        public static final class StorageProvider implements dagger.internal.Provider<DeviceIdentity> {
            public final app.di.AppComponent appComponent;

            public StorageProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final DeviceIdentity get() {
                DeviceIdentity appConfig = this.appComponent.getAppConfig();
                Preconditions.checkNotNullFromComponent(appConfig);
                return appConfig;
            }
        }

        /**
         * Supplies getFeatureFlags() as a BundleManager to CatalogFactory and
         * CatalogSorterProvider.
         */
        public static final class DatabaseProvider implements dagger.internal.Provider<BundleManager> {
            public final app.di.AppComponent appComponent;

            public DatabaseProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final BundleManager get() {
                BundleManager featureFlags = this.appComponent.getFeatureFlags();
                Preconditions.checkNotNullFromComponent(featureFlags);
                return featureFlags;
            }
        }

        public static final class ExecutorProvider implements dagger.internal.Provider {
            public final app.di.AppComponent appComponent;

            public ExecutorProvider(app.di.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                // Read by CheckoutFactory and CatalogSorterProvider.
                return this.appComponent.getPurchaseManager();
            }
        }
    }
}
