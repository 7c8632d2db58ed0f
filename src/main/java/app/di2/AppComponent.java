/*
 * Builds the account-area dependency graph from a parent app.di.AppComponent. AppComponentImpl
 * wraps each parent getter it needs in a small Factory that calls through on every get(). It feeds
 * those into view-model and service factories and registers six of them in a class-keyed map,
 * which backs one cached ViewModelFactory. Providers wrapped in DoubleCheck create their object on
 * the first get() and return that same instance afterwards, so they act as per-component
 * singletons. A Builder must receive a component through setComponent before build(). The
 * constructor then fills every final field in dependency order.
 */
package app.di2;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapFactory;
import dagger.internal.Provider;
import accounts.AccountPresenter;
import accounts.AccountsViewModelFactory;
import account.SocialLinkViewModel;
import account.AccountDetailsProvider;
import account.ui.ItemProviderFactory;
import account.ui.SessionWrapperProvider;
import accountsmenu.AccountsMenuViewModel;
import accountsmenu.DocumentDownloaderFactory;
import analytics3.CompositeAnalyticsTracker;
import parsers.RegistrationFieldParserFactory;
import app.account.AccountProfileParser;
import parsers.CcDataUpdateMapperFactory;
import parsers.AccountProfileParserFactory;
import app.account.CcDataUpdateMapper;
import app.account.RegistrationFieldParser;
import app.api.ConnectivityChecker;
import connectivity.ConnectivityCheckerFactory;
import app.authorization.AccountViewModel;
import app.authorization.CoreServicesFactory;
import app.authorization.EmailConsentViewModel;
import app.authorization.ServiceFactory;
import app.catalog3.ServiceSubscriptions;
import app.catalog3.SignInProviders;
import app.core.DefaultProvider;
import app.core.DeferredServiceProvider;
import app.core.UserNotifier;
import app.core.ServiceReachability;
import app.di.ArticleDetailsComponent;
import app.di.ViewModelFactory;
import app.di.ViewModelFactoryProvider;
import app.factory.CacheDataSource;
import app.factory.FirstFactory;
import app.handlers.AuthorizationManager;
import app.issues.UserProfileRepositoryFactory;
import app.issues.UserProfileRepository;
import app.network.client.ServiceClient;
import app.settings3.AppConfig;
import app.settings3.DeviceIdentity;
import app.settings3.SettingsStore;
import app.task.AppInfo;
import billing.CompositeFactory;
import billing.PurchaseSyncer;
import com.evsanor.pressreader.android.core.ServiceCache;
import dagger.internal.DaggerCollections;
import registration.AccountRegistrar;
import registration.ReaderFactory;
import java.util.LinkedHashMap;
import java.util.Objects;
import dagger.internal.Preconditions;

public final class AppComponent {

    public static final class AppComponentImpl implements AccountsComponent {

        /**
         * Only creates provider objects and calls no get(), so nothing is read from the parent
         * component until something asks a provider for a value. Each provider is created before
         * any factory that takes it as an argument.
         */
        public AppComponentImpl(app.di.AppComponent appComponent) {
            component = appComponent;

            loggerProvider = new LoggerProvider(appComponent);
            // appConfigProvider, translationProvider, objectProvider, typeProvider,
            // businessProvider and configParamsProvider stay local. After construction they can be
            // reached only through the factories that received them.
            AppConfigProvider appConfigProvider = new AppConfigProvider(appComponent);
            TranslationProvider translationProvider = new TranslationProvider(appComponent);
            appInfoProvider = new AppInfoProvider(appComponent);
            dataProvider = new DataProvider(appComponent);
            configProvider = new ConfigProvider(appComponent);
            // This ServiceFactory is app.authorization.ServiceFactory, because the single-type
            // import shadows the same-named class in this package. It is the provider registered
            // for AccountViewModel below.
            routerProvider = new ServiceFactory(loggerProvider, appConfigProvider, translationProvider, appInfoProvider,
                    dataProvider, configProvider);

            serviceFactory = new CoreServicesFactory(appInfoProvider, loggerProvider);

            hostProvider = new HostProvider(appComponent);
            pageFactory = new ReaderFactory(loggerProvider, appConfigProvider,
                            translationProvider, hostProvider, appInfoProvider);

            layoutProvider = new AccountDetailsProvider(dataProvider,
                            appConfigProvider, loggerProvider, configProvider);

            // DoubleCheck caches the result: the wrapped factory runs on the first get(), and
            // later calls return that same checker.
            connectivityCheckerProvider = DoubleCheck.provider(new ConnectivityCheckerFactory(appConfigProvider));

            // Takes the cached checker, so it must be built after it. Because it is cached too,
            // the account, session and downloader factories below all share one reachability
            // instance.
            serviceReachabilityProvider = DoubleCheck.provider(new DeferredServiceProvider(connectivityCheckerProvider,
                            appInfoProvider));

            ObjectProvider objectProvider = new ObjectProvider(appComponent);

            articleFactory = new AccountsViewModelFactory(serviceReachabilityProvider,
                                objectProvider, loggerProvider, dataProvider, configProvider);

            SessionWrapperProvider sessionWrapperProvider = new SessionWrapperProvider(serviceReachabilityProvider);
            ItemProviderFactory itemProviderFactory = new ItemProviderFactory(sessionWrapperProvider, 0);

            TypeProvider typeProvider = new TypeProvider(appComponent);

            storeProvider = new DocumentDownloaderFactory(itemProviderFactory, hostProvider,
                            appInfoProvider, typeProvider, serviceReachabilityProvider, loggerProvider);

            // View model classes mapped to the providers that create them
            LinkedHashMap viewModelProviders = DaggerCollections.newLinkedHashMapWithExpectedSize(6);
            // Each provider is null-checked before it is stored. The six entries match the
            // expected size of 6. Putting the same class key twice would silently replace the
            // earlier provider.
            Preconditions.checkNotNull(routerProvider, "provider");
            viewModelProviders.put(AccountViewModel.class, routerProvider);
            Preconditions.checkNotNull(serviceFactory, "provider");
            viewModelProviders.put(EmailConsentViewModel.class, serviceFactory);
            Preconditions.checkNotNull(pageFactory, "provider");
            viewModelProviders.put(AccountRegistrar.class, pageFactory);
            Preconditions.checkNotNull(layoutProvider, "provider");
            viewModelProviders.put(SocialLinkViewModel.class, layoutProvider);
            Preconditions.checkNotNull(articleFactory, "provider");
            viewModelProviders.put(AccountPresenter.class, articleFactory);
            Preconditions.checkNotNull(storeProvider, "provider");
            viewModelProviders.put(AccountsMenuViewModel.class, storeProvider);
            // InstanceFactory returns this same map instance on every get().
            Factory viewModelFactoryMap = dagger.internal.InstanceFactory.create(viewModelProviders);

            // One ViewModelFactory per component, built from the six-entry map on the first
            // request and reused after that.
            moduleProvider = DoubleCheck.provider(
                    new ViewModelFactoryProvider(viewModelFactoryMap));

            dialogUtilsProvider = DoubleCheck.provider(
                    DefaultProvider.SingletonHolder.instance);

            BusinessProvider businessProvider = new BusinessProvider(appComponent);
            ConfigParamsProvider configParamsProvider = new ConfigParamsProvider(appComponent);
            // The purchase syncer is built from the parent's ServiceClient and AppInfo on first
            // use, then cached.
            purchaseSyncerProvider = DoubleCheck.provider(new CompositeFactory(businessProvider, configParamsProvider));
            // Each of these four wraps a holder's shared factory instance. DoubleCheck still
            // caches the value that factory produces, so its get() runs at most once here.
            cacheDataSourceProvider = DoubleCheck.provider(FirstFactory.Holder.instance);
            accountProfileParserProvider = DoubleCheck.provider(AccountProfileParserFactory.InstanceHolder.INSTANCE);
            registrationFieldParserProvider = DoubleCheck.provider(RegistrationFieldParserFactory.InstanceHolder.INSTANCE);
            ccDataUpdateMapperProvider = DoubleCheck.provider(CcDataUpdateMapperFactory.InstanceHolder.INSTANCE);

            // Depends on all five cached providers above, so it comes last. Because the repository
            // itself is cached, its inputs are requested once, when it is first built.
            userProfileRepositoryProvider = DoubleCheck.provider(new UserProfileRepositoryFactory(purchaseSyncerProvider,
                    cacheDataSourceProvider, accountProfileParserProvider, registrationFieldParserProvider,
                    ccDataUpdateMapperProvider));

        }

        /**
         * Calls the parent's getLogger() on every get() with no caching. checkNotNullFromComponent
         * throws NullPointerException if the parent returns null.
         */
        public static final class LoggerProvider implements Factory {
            public final app.di.AppComponent component;

            public LoggerProvider(app.di.AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                CompositeAnalyticsTracker logger = component.getLogger();
                Preconditions.checkNotNullFromComponent(logger);
                return logger;
            }
        }

        /**
         * Returns whatever the parent's getAuthManager() yields, typed as AppConfig, with the same
         * null check.
         */
        public static final class AppConfigProvider implements Factory {
            public final app.di.AppComponent component;

            public AppConfigProvider(app.di.AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                AppConfig appConfig = component.getAuthManager();
                Preconditions.checkNotNullFromComponent(appConfig);
                return appConfig;
            }
        }

        /**
         * Returns the parent's getAppConfig() result, typed as DeviceIdentity.
         */
        public static final class TranslationProvider implements Factory {
            public final app.di.AppComponent component;

            public TranslationProvider(app.di.AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                DeviceIdentity deviceIdentity = component.getAppConfig();
                Preconditions.checkNotNullFromComponent(deviceIdentity);
                return deviceIdentity;
            }
        }

        /**
         * Returns the parent's getAppInstance() result, a ServiceCache.
         */
        public static final class AppInfoProvider implements Factory {
            public final app.di.AppComponent component;

            public AppInfoProvider(app.di.AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                ServiceCache serviceCache = component.getAppInstance();
                Preconditions.checkNotNullFromComponent(serviceCache);
                return serviceCache;
            }
        }

        /**
         * Returns the parent's getPrefs() result, typed as AuthorizationManager.
         */
        public static final class DataProvider implements Factory {
            public final app.di.AppComponent component;

            public DataProvider(app.di.AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                AuthorizationManager authorizationManager = component.getPrefs();
                Preconditions.checkNotNullFromComponent(authorizationManager);
                return authorizationManager;
            }
        }

        /**
         * Returns the parent's getEventBus() result, typed as SignInProviders.
         */
        public static final class ConfigProvider implements Factory {
            public final app.di.AppComponent component;

            public ConfigProvider(app.di.AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                SignInProviders signInProviders = component.getEventBus();
                Preconditions.checkNotNullFromComponent(signInProviders);
                return signInProviders;
            }
        }

        public static final class HostProvider implements Factory {
            public final app.di.AppComponent component;

            public HostProvider(app.di.AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                SettingsStore settingsStore = component.getSettingsStore();
                Preconditions.checkNotNullFromComponent(settingsStore);
                return settingsStore;
            }
        }

        /**
         * Unlike the other adapters, this one has no null check. A null from getLocaleHelper()
         * reaches AccountsViewModelFactory as is.
         */
        public static final class ObjectProvider implements Factory {
            public final app.di.AppComponent component;

            public ObjectProvider(app.di.AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                return component.getLocaleHelper();
            }
        }

        /**
         * Returns the parent's getRouter() result, typed as ServiceSubscriptions.
         */
        public static final class TypeProvider implements Factory {
            public final app.di.AppComponent component;

            public TypeProvider(app.di.AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                ServiceSubscriptions serviceSubscriptions = component.getRouter();
                Preconditions.checkNotNullFromComponent(serviceSubscriptions);
                return serviceSubscriptions;
            }
        }

        /**
         * Returns the parent's getUserProfile() result, a ServiceClient, for the purchase syncer.
         */
        public static final class BusinessProvider implements Factory {
            public final app.di.AppComponent component;

            public BusinessProvider(app.di.AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                ServiceClient serviceClient = component.getUserProfile();
                Preconditions.checkNotNullFromComponent(serviceClient);
                return serviceClient;
            }
        }

        public static final class ConfigParamsProvider implements Factory {
            public final app.di.AppComponent component;

            public ConfigParamsProvider(app.di.AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                // AppInfo comes from getConfigParams() and is the second input of the purchase
                // syncer.
                AppInfo appInfo = component.getConfigParams();
                Preconditions.checkNotNullFromComponent(appInfo);
                return appInfo;
            }
        }

        /**
         * These fields live as long as the component. The Provider-typed fields are
         * DoubleCheck-wrapped and hand out one cached instance each, while the concrete factory
         * fields are not cached here.
         */
        public final app.di.AppComponent component;
        public final LoggerProvider loggerProvider;
        public final AppInfoProvider appInfoProvider;
        public final DataProvider dataProvider;
        public final ConfigProvider configProvider;
        public final ServiceFactory routerProvider;
        public final CoreServicesFactory serviceFactory;
        public final HostProvider hostProvider;
        public final ReaderFactory pageFactory;
        public final AccountDetailsProvider layoutProvider;
        public final Provider<ConnectivityChecker> connectivityCheckerProvider;
        public final Provider<ServiceReachability> serviceReachabilityProvider;
        public final AccountsViewModelFactory articleFactory;
        public final DocumentDownloaderFactory storeProvider;
        public final Provider<ViewModelFactory> moduleProvider;
        public final Provider<UserNotifier> dialogUtilsProvider;
        public final Provider<PurchaseSyncer> purchaseSyncerProvider;
        public final Provider<CacheDataSource> cacheDataSourceProvider;
        public final Provider<AccountProfileParser> accountProfileParserProvider;
        public final Provider<RegistrationFieldParser> registrationFieldParserProvider;
        public final Provider<CcDataUpdateMapper> ccDataUpdateMapperProvider;
        public final Provider<UserProfileRepository> userProfileRepositoryProvider;
    }

    /**
     * Each call returns a new, empty Builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public app.di.AppComponent component;

        /**
         * Stores an ArticleDetailsComponent as an app.di.AppComponent. requireNonNull throws
         * NullPointerException on null, and a later call replaces the earlier value.
         */
        public final void setComponent(ArticleDetailsComponent component) {
            Objects.requireNonNull(component);
            this.component = component;
        }

        public final AppComponentImpl build() {
            // checkBuilderRequirement throws IllegalStateException if setComponent was never
            // called. Every build() makes a separate graph, so two built components share no
            // cached instances.
            Preconditions.checkBuilderRequirement(component, app.di.AppComponent.class);
            return new AppComponentImpl(component);
        }
    }
}
