/*
 * Dagger-style component that supplies the payment options screen from a core app.di.AppComponent.
 * Builder requires the core, defaults the AppModule, builds an AppComponentImpl and publishes it
 * in the static component field. The constructor wraps core getters in small Factory adapters and
 * caches stateful factories with DoubleCheck. It chains them into a CheckoutFactory, which is
 * registered under PaymentViewModel.class behind a ViewModelFactoryProvider. inject() then fills a
 * PaymentOptionsFragment from that graph. Construction order matters, because each provider must
 * exist before it is passed to a later factory.
 */
package app.di4;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import analytics3.CompositeAnalyticsTracker;
import app.account.AccountProfileParser;
import parsers.AccountProfileParserFactory;
import app.account.CcDataUpdateMapper;
import parsers.CcDataUpdateMapperFactory;
import app.account.RegistrationFieldParser;
import parsers.RegistrationFieldParserFactory;
import app.account.SubscriptionsMapper;
import app.account.PrimaryProvider;
import billing.CompositeFactory;
import billing.EndpointFactory;
import billing.ItemFactory;
import billing.PurchaseClient;
import billing.PurchaseProcessor;
import billing.PurchaseSyncer;
import app.bundles.BundleManager;
import app.db.CatalogRepository;
import app.core.ResourceProvider;
import app.di.ArticleDetailsComponent;
import app.di.AppModule;
import app.di.MultiFactory;
import app.di.ViewModelFactory;
import app.di.ViewModelFactoryProvider;
import app.factory.CacheDataSource;
import app.factory.FirstFactory;
import app.factory.SubscriptionCache;
import app.factory.SecondFactory;
import app.issues.SubscriptionRepositoryFactory;
import app.issues.UserProfileRepositoryFactory;
import app.issues.SubscriptionRepository;
import app.issues.UserProfileRepository;
import app.network.client.ServiceClient;
import app.purchase.CatalogFactory;
import app.purchase.CheckoutFactory;
import app.purchase.PaymentViewModel;
import app.payment.PaymentOptionsFragment;
import app.iap.IapMapper;
import app.settings3.AppConfig;
import app.settings3.SettingsStore;
import app.task.AppInfo;
import dagger.internal.DaggerCollections;
import com.evsanor.pressreader.android.core.ServiceCache;

import java.util.LinkedHashMap;
import java.util.Objects;

public final class AppComponent {

    /** The component AppInitializer built last (the payment options screen injects from it). */
    public static AppComponentImpl component;

    public AppComponent() {}

    public static Builder builder() {
        return new Builder();
    }

    /**
     * core must be set through setCore before build; module is optional.
     */
    public static final class Builder {
        public AppModule module;
        public app.di.AppComponent core;

        /**
         * Each call creates a new component, so values cached through DoubleCheck are not shared
         * between builds. A missing core makes checkBuilderRequirement throw
         * IllegalStateException.
         */
        public final AppComponentImpl build() {
            if (module == null) {
                module = new AppModule();
            }
            Preconditions.checkBuilderRequirement(core, app.di.AppComponent.class);
            component = new AppComponentImpl(module, core);
            return component;
        }

        /**
         * Takes an ArticleDetailsComponent and stores it as its app.di.AppComponent supertype. A
         * null throws NullPointerException here rather than at build.
         */
        public final void setCore(ArticleDetailsComponent core) {
            Objects.requireNonNull(core);
            this.core = core;
        }
    }

    /**
     * Providers wrapped in DoubleCheck create their value once per component instance. The adapter
     * classes below delegate to core on every get().
     */
    public static final class AppComponentImpl implements AppServices {
        public final app.di.AppComponent core;
        public final PurchaseManagerProvider purchaseManagerProvider;
        public final MultiFactory navigator;
        public final AnalyticsProvider analyticsProvider;
        public final TelemetryProvider telemetryProvider;
        /**
         * Typed Provider<PurchaseProcessor> and built from ItemFactory. purchaseProcessorProvider
         * is Provider<PurchaseClient>, built from EndpointFactory.
         */
        public final Provider<PurchaseProcessor> purchaseClientProvider;
        public final NetworkProvider networkProvider;
        public final SessionProvider sessionProvider;
        public final ConfigProvider configProvider;
        public final Provider<PurchaseClient> purchaseProcessorProvider;
        public final Provider<SubscriptionCache> issuesSourceProvider;
        public final TokenProvider tokenProvider;
        public final Provider<SubscriptionsMapper> subscriptionsMapperProvider;
        public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;
        public final Provider<PurchaseSyncer> purchaseSyncerProvider;
        public final Provider<CacheDataSource> cacheDataSourceProvider;
        public final Provider<AccountProfileParser> accountProfileParserProvider;
        public final Provider<RegistrationFieldParser> registrationFieldParserProvider;
        public final Provider<CcDataUpdateMapper> ccDataUpdateMapperProvider;
        public final Provider<UserProfileRepository> userProfileRepositoryProvider;
        public final CheckoutFactory viewModelProvider;
        public final Provider<ViewModelFactory> viewModelFactoryProvider;

        public AppComponentImpl(
                AppModule module,
                app.di.AppComponent core
        ) {
            this.core = core;
            // The adapters built from core cache nothing: each get() asks core again.
            this.purchaseManagerProvider = new PurchaseManagerProvider(core);
            ContextProvider contextProvider = new ContextProvider(core);
            this.navigator = new MultiFactory(module, contextProvider);
            this.analyticsProvider = new AnalyticsProvider(core);
            this.telemetryProvider = new TelemetryProvider(core);
            // DoubleCheck caches the first result thread-safely, so ItemFactory's get runs at most
            // once for this component.
            this.purchaseClientProvider = DoubleCheck.provider(new ItemFactory(telemetryProvider));
            this.networkProvider = new NetworkProvider(core);
            this.sessionProvider = new SessionProvider(core);
            this.configProvider = new ConfigProvider(core);
            this.purchaseProcessorProvider = DoubleCheck.provider(new EndpointFactory(telemetryProvider));
            // The Holder instances are shared factory objects; only the DoubleCheck wrapper is per
            // component.
            this.issuesSourceProvider = DoubleCheck.provider(SecondFactory.Holder.instance);
            this.tokenProvider = new TokenProvider(core);
            this.subscriptionsMapperProvider = DoubleCheck.provider(PrimaryProvider.Instance.INSTANCE);
            // Takes five providers created above, so those assignments must run before this one.
            this.subscriptionRepositoryProvider = DoubleCheck.provider(
                    new SubscriptionRepositoryFactory(purchaseProcessorProvider, issuesSourceProvider, tokenProvider,
                            subscriptionsMapperProvider, analyticsProvider));
            CryptoProvider cryptoProvider = new CryptoProvider(core);
            this.purchaseSyncerProvider = DoubleCheck.provider(
                    new CompositeFactory(telemetryProvider, cryptoProvider));
            this.cacheDataSourceProvider = DoubleCheck.provider(FirstFactory.Holder.instance);
            this.accountProfileParserProvider = DoubleCheck.provider(AccountProfileParserFactory.InstanceHolder.INSTANCE);
            this.registrationFieldParserProvider = DoubleCheck.provider(RegistrationFieldParserFactory.InstanceHolder.INSTANCE);
            this.ccDataUpdateMapperProvider = DoubleCheck.provider(CcDataUpdateMapperFactory.InstanceHolder.INSTANCE);
            // Likewise takes the syncer, cache and three parser providers, which must already be
            // assigned.
            this.userProfileRepositoryProvider = DoubleCheck.provider(
                    new UserProfileRepositoryFactory(purchaseSyncerProvider, cacheDataSourceProvider,
                            accountProfileParserProvider,
                            registrationFieldParserProvider, ccDataUpdateMapperProvider));
            // CatalogFactory and CheckoutFactory are not wrapped in DoubleCheck, so no caching is
            // added for them here.
            CatalogFactory catalogFactory = new CatalogFactory(
                    configProvider, subscriptionRepositoryProvider, tokenProvider, navigator,
                    analyticsProvider, userProfileRepositoryProvider, sessionProvider);
            CoreProvider coreProvider = new CoreProvider(core);
            CheckoutFactory paymentViewModelProvider = new CheckoutFactory(
                    purchaseManagerProvider, navigator, analyticsProvider, purchaseClientProvider, networkProvider,
                    sessionProvider, catalogFactory, coreProvider);
            this.viewModelProvider = paymentViewModelProvider;
            // Sized for the one entry put below. LinkedHashMap keeps entries in insertion order.
            LinkedHashMap providerRegistry = DaggerCollections.newLinkedHashMapWithExpectedSize(1);
            CheckoutFactory viewModel = this.viewModelProvider;
            // Passes here, since the factory was just constructed; "provider" only labels the
            // failure message.
            Preconditions.checkNotNull(viewModel, "provider");
            // Keyed by view model class; PaymentViewModel is the map's single entry.
            providerRegistry.put(PaymentViewModel.class, viewModel);
            // InstanceFactory returns this same map from every get().
            Factory mapFactory = dagger.internal.InstanceFactory.create(providerRegistry);
            // Cached, so every inject call below receives the same ViewModelFactory instance.
            this.viewModelFactoryProvider = DoubleCheck.provider(new ViewModelFactoryProvider(mapFactory));
        }

        /** The payment options screen's view model factory and store product mapper. */
        public void inject(PaymentOptionsFragment fragment) {
            fragment.viewModelProvider = viewModelFactoryProvider.get();
            // A new IapMapper is created on each injection, from core's context.
            fragment.iapMapper = new IapMapper(core.getContext());
        }

        /**
         * get() returns core.getPurchaseManager() with no null check.
         */
        public static final class PurchaseManagerProvider implements Factory {
            public final app.di.AppComponent core;

            public PurchaseManagerProvider(app.di.AppComponent core) {
                this.core = core;
            }

            @Override
            public final Object get() {
                return core.getPurchaseManager();
            }
        }

        /**
         * get() returns core.getContext() with no null check; MultiFactory receives it alongside
         * the module.
         */
        public static final class ContextProvider implements Factory {
            public final app.di.AppComponent core;

            public ContextProvider(app.di.AppComponent core) {
                this.core = core;
            }

            @Override
            public final Object get() {
                return core.getContext();
            }
        }

        /**
         * get() returns core.getAuthManager(), an AppConfig, and throws NullPointerException if it
         * is null.
         */
        public static final class AnalyticsProvider implements Factory {
            public final app.di.AppComponent core;

            public AnalyticsProvider(app.di.AppComponent core) {
                this.core = core;
            }

            @Override
            public final Object get() {
                AppConfig authManager = core.getAuthManager();
                Preconditions.checkNotNull(authManager);
                return authManager;
            }
        }

        /**
         * get() returns core.getUserProfile(), a ServiceClient, null-checked. Both purchase
         * providers and CompositeFactory are built from it.
         */
        public static final class TelemetryProvider implements Factory {
            public final app.di.AppComponent core;

            public TelemetryProvider(app.di.AppComponent core) {
                this.core = core;
            }

            @Override
            public final Object get() {
                ServiceClient userProfile = core.getUserProfile();
                Preconditions.checkNotNull(userProfile);
                return userProfile;
            }
        }

        /**
         * get() returns core.getResourceManager(), a ResourceProvider, and throws
         * NullPointerException when it is null.
         */
        public static final class NetworkProvider implements Factory {
            public final app.di.AppComponent core;

            public NetworkProvider(app.di.AppComponent core) {
                this.core = core;
            }

            @Override
            public final Object get() {
                ResourceProvider resourceManager = core.getResourceManager();
                Preconditions.checkNotNull(resourceManager);
                return resourceManager;
            }
        }

        /**
         * get() returns core.getSettingsStore(), a SettingsStore, and throws NullPointerException
         * when it is null.
         */
        public static final class SessionProvider implements Factory {
            public final app.di.AppComponent core;

            public SessionProvider(app.di.AppComponent core) {
                this.core = core;
            }

            @Override
            public final Object get() {
                SettingsStore settingsStore = core.getSettingsStore();
                Preconditions.checkNotNull(settingsStore);
                return settingsStore;
            }
        }

        /**
         * get() returns core.getFeatureFlags(), a BundleManager, and throws NullPointerException
         * when it is null.
         */
        public static final class ConfigProvider implements Factory {
            public final app.di.AppComponent core;

            public ConfigProvider(app.di.AppComponent core) {
                this.core = core;
            }

            @Override
            public final Object get() {
                BundleManager featureFlags = core.getFeatureFlags();
                Preconditions.checkNotNull(featureFlags);
                return featureFlags;
            }
        }

        /**
         * get() returns core.getLocaleHelper() unchecked, so a null reaches
         * SubscriptionRepositoryFactory and CatalogFactory as null.
         */
        public static final class TokenProvider implements Factory {
            public final app.di.AppComponent core;

            public TokenProvider(app.di.AppComponent core) {
                this.core = core;
            }

            @Override
            public final Object get() {
                return core.getLocaleHelper();
            }
        }

        /**
         * get() returns core.getConfigParams(), an AppInfo, null-checked; within the constructor
         * only CompositeFactory receives it.
         */
        public static final class CryptoProvider implements Factory {
            public final app.di.AppComponent core;

            public CryptoProvider(app.di.AppComponent core) {
                this.core = core;
            }

            @Override
            public final Object get() {
                AppInfo configParams = core.getConfigParams();
                Preconditions.checkNotNull(configParams);
                return configParams;
            }
        }

        /**
         * get() returns core.getLogger(), a CompositeAnalyticsTracker, null-checked; it is handed
         * to CheckoutFactory.
         */
        public static final class CoreProvider implements Factory {
            public final app.di.AppComponent core;

            public CoreProvider(app.di.AppComponent core) {
                this.core = core;
            }

            @Override
            public final Object get() {
                CompositeAnalyticsTracker logger = core.getLogger();
                Preconditions.checkNotNull(logger);
                return logger;
            }
        }

        /**
         * get() returns core.getAppInstance(), a ServiceCache, and throws NullPointerException
         * when it is null.
         */
        public static final class AppProvider implements Factory {
            public final app.di.AppComponent core;

            public AppProvider(app.di.AppComponent core) {
                this.core = core;
            }

            @Override
            public final Object get() {
                ServiceCache appInstance = core.getAppInstance();
                Preconditions.checkNotNull(appInstance);
                return appInstance;
            }
        }

        /**
         * get() returns core.getCommentsStore(), a CatalogRepository, and throws
         * NullPointerException when it is null.
         */
        public static final class ProfileProvider implements Factory {
            public final app.di.AppComponent core;

            public ProfileProvider(app.di.AppComponent core) {
                this.core = core;
            }

            @Override
            public final Object get() {
                CatalogRepository commentsStore = core.getCommentsStore();
                Preconditions.checkNotNull(commentsStore);
                return commentsStore;
            }
        }
    }
}
