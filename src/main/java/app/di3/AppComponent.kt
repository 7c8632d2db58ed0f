/*
 * Wires the application's object graph by hand, in the style of a Dagger component. A Builder
 * collects the modules, requires the context module and the advertisement frameworks, gives every
 * other module a default instance and passes all nine to AppComponentImpl. Its init block creates
 * one provider per service in dependency order. It wraps most of them in DoubleCheck so that each
 * hands out one shared instance for the component's lifetime, and leaves a few factories unscoped.
 * The getter overrides return values from these providers, and the show methods write them into
 * fields of the object passed in, either as ready instances or as lazies that resolve on first
 * use. Every path that reads the context directly checks it for null and throws when the context
 * module holds none.
 */
package app.di3

import dagger.internal.Preconditions
import android.content.Context

import app.di.AdvertisementFrameworks
import app.di.AppContext
import app.di.ConfigProvider
import app.di.ScreenGeometryProvider
import app.di.ServiceObjectProvider
import app.di.ContextServiceProvider
import app.di.ContextModule
import app.di.ContextProvider
import app.di.ArticleDetailsComponent
import app.di.ServiceProviderFactory
import app.di.ScreenSizeProvider
import app.di.ShelfFactory
import modules.IssuesModule
import app.di.EmptyHolder
import app.di.ContextFnProvider
import app.di.ReaderServiceProvider
import app.di.DatabaseFactory
import app.di.ServerConfigFactory
import app.di.ServiceClientFactory
import app.di.SharingUseCaseProvider
import app.di.SharingUseCases
import app.di.TrackerSetFactory

import com.google.gson.Gson
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.analytics.customprofiles.ArticleTracker
import com.evsanor.pressreader.android.core.analytics.customprofiles.ArticleTrackerFactory
import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

import dagger.internal.DoubleCheck
import dagger.internal.Provider
import dagger.internal.SetFactory

import ads.AdsRepository
import ads.ContextFactory

import app.ads.AdvertisementViewBuilder

import analytics3.CompositeAnalyticsTracker
import analytics3.FavouritesSetProvider
import analytics3.FeedProvider

import app.network3.OnlineServicesApi

import app.task.AppInfo

import social.ArticleCollectionsRepository
import social.ExporterProvider
import social.CommentsRepository
import social.ReportFactory
import articles.VotesRepository
import articles.VotesRepositoryFactory

import app.handlers.AuthorizationManager
import auth.AuthorizationManagerFactory
import app.handlers.AuthorizationManager2

import app.bundles.BundleManager
import app.bundles.SubscriptionViewModelProvider

import app.db.CatalogRepository
import app.db.RepositoryProvider
import app.db.CategoryLinkDao
import app.db.CategoryLinkDaoProvider
import app.db.IssueArticlesDao
import app.db.NewspaperGroupDao
import app.db.NewspaperGroupDaoProvider
import app.db.NewspapersToCountriesSchema
import app.db.NewspapersToCountriesSchemaProvider


import app.api.ConnectivityChecker
import connectivity.ConnectivityCheckerFactory
import app.api.ServiceFactory as StatisticsSourceFactory
import app.api.TrialEligibilityService

import app.factory.CacheDataSource
import app.factory.FirstFactory
import app.factory.SubscriptionCache as DataSourceStore
import factory.ActionsConfigFactory as DataSourceStoreFactory

import app.deeplink.DeepLinkHandlerProvider

import app.catalog.DownloadedArticlesReader
import downloads.DownloadedArticlesReaderFactory
import app.catalog.NightEditionCache
import downloads.NightEditionCacheFactory

import feed.BookmarksFeed
import feed.CategoryFeed
import feed.IssueArticleList
import feed.ProfileFeedLoader

import feeds.ArticleDetailsHelper
import app.catalog3.CatalogSource
import app.catalog3.MultiProvider as CatalogSourceFactory
import app.catalog3.ServiceSubscriptions
import app.catalog3.SignInProviders
import app.catalog3.ServiceProvider as SignInProvidersFactory

import app.dralalia.MiroVikGatewayProvider

import app.hotspot.HotspotManager
import app.hotspot.MirovikProviderFactory

import java.util.Collections

import app.pagepreview.LayoutSize
import app.pagepreview.VoteBarController

import library.MyLibrary
import library.IssueFactory

import app.oauth.OAuthDialog

import feed.collections.CollectionLoader
import feed.collections.PageSetLoader

import app.crashlog.CrashlyticsLogger
import app.crashlog.ProviderFactory as CrashlyticsLoggerFactory
import app.crashlog.ErrorCallback
import app.di.AppComponent3

import app.context.NavigationBarController
import app.context.NavigationRouter

import app.di.AppModule
import di.providers.GsonFactory
import di.providers.IndexedProviderFactory
import di.providers.ServiceInfoFactory
import network.SubscriptionsModule
import network.SubscriptionsSourceFactory

import catalog.CatalogApi as OnlineServices

import parsers.AccessMapper
import app.account.AccountProfileParser
import parsers.AccountProfileParserFactory
import app.account.CcDataUpdateMapper
import parsers.CcDataUpdateMapperFactory
import app.account.GetIssuesMapper
import app.account.RegistrationFieldParser
import parsers.RegistrationFieldParserFactory
import app.account.SubscriptionsMapper
import app.account.PrimaryProvider

import app.permission.ContextPermissionChecker

import app.article3.SmartPopupWindow

import account.ui.ItemProviderFactory

import billing.PurchaseClient
import billing.EndpointFactory
import billing.PurchaseConfig
import billing.PurchaseSyncer
import billing.CompositeFactory as PurchaseSyncerFactory

import app.mirovik.presenter.AutoTranslationRepository
import app.mirovik.presenter.ArticleTextProvider
import app.mirovik.presenter.ReaderStatePresenter
import app.mirovik.presenter.PresenterProvider

import app.issues.IssuesRepository
import app.issues.SubscriptionRepository
import app.issues.SubscriptionRepositoryFactory
import app.issues.UserProfileRepository
import app.issues.UserProfileRepositoryFactory

import app.download2.ResourceUrlDownloader
import app.download2.ServiceFactory as ResourceUrlDownloaderFactory

import app.search.SearchDatabase

import app.network.client.ServerConfig
import app.network.client.ServiceClient

import app.core.ContextHolder
import app.core.DatabaseHelper
import services.DatabaseHelperFactory
import app.core.ResourceProvider
import app.core.CoreServiceFactory
import app.core.ServiceReachability
import app.core.DeferredServiceProvider
import app.core.VersionChecker
import app.core.UserNotifier
import app.core.DefaultProvider

import app.settings3.AppConfig
import app.settings3.ContextAppProvider
import app.settings3.DeviceIdentity
import app.settings3.ContextOnlyProvider2
import app.settings3.ContextOnlyProvider
import app.settings3.RemoteConfig
import app.settings3.RemoteConfigApplier
import app.settings3.ContextServiceProvider as RemoteConfigApplierFactory
import app.settings3.ContextCoreProvider
import app.settings3.SettingsStore
import app.settings3.ContextTripleProvider

import app.torvilin.ShareManager
import app.torvilin.ProviderFactory as ShareManagerFactory

import app.main.StartupTask

import app.tracking.StatisticsSender
import app.tracking.ReadingStatsProvider

import app.onboarding2.TrialPresenter

/**
 * Holds only the nested Builder, the implementation and the static builder() entry point; it keeps
 * no state of its own.
 */
class AppComponent {

    /**
     * Mutable holder for the modules. build() stores the defaults it creates back into these
     * fields, so a second build() on the same Builder reuses those module instances.
     */
    class Builder {
        /**
         * Required: build() throws IllegalStateException while this is still null. Set it through
         * contextModule() or by assigning the property.
         */
        var contextModule: ContextModule? = null
        /**
         * Optional. When it is null, build() creates a plain IssuesModule. No setter method exists
         * for it, so only assigning the property sets it.
         */
        var issuesModule: IssuesModule? = null
        var subscriptionsModule: SubscriptionsModule? = null
        /**
         * navigationModule, systemServicesModule and appModule share the type AppModule but are
         * kept separate. Each defaults to its own new instance, and the implementation uses each
         * for different providers: navigation, system services, and Gson with online services.
         */
        var navigationModule: AppModule? = null
        var advertisementFrameworks: AdvertisementFrameworks? = null
        var sharingUseCases: SharingUseCases? = null
        /**
         * Defaults to EmptyHolder(0). The implementation reads it only to build the two LayoutSize
         * providers.
         */
        var layoutModule: EmptyHolder? = null
        var systemServicesModule: AppModule? = null
        var appModule: AppModule? = null

        /**
         * Stores the frameworks that getAdsManager chooses from later. build() fails if this was
         * never called.
         */
        fun advertisementFrameworks(frameworks: AdvertisementFrameworks) {
            advertisementFrameworks = frameworks
        }

        // Only the context module and the advertisement frameworks are required; the other modules fall back to defaults.
        fun build(): AppComponentImpl {
            // The context check runs first, so a missing context module is reported even when the
            // frameworks are missing too. The defaults below are written into the Builder's own
            // fields. A build() that then fails on the frameworks check has therefore already
            // filled issuesModule, subscriptionsModule and navigationModule.
            Preconditions.checkBuilderRequirement(contextModule, ContextModule::class.java)
            if (issuesModule == null) {
                issuesModule = IssuesModule()
            }
            if (subscriptionsModule == null) {
                subscriptionsModule = SubscriptionsModule()
            }
            if (navigationModule == null) {
                navigationModule = AppModule()
            }
            // The second required module is checked only after the first three defaults are
            // stored. A null value throws IllegalStateException here.
            Preconditions.checkBuilderRequirement(advertisementFrameworks, AdvertisementFrameworks::class.java)
            if (sharingUseCases == null) {
                sharingUseCases = SharingUseCases()
            }
            if (layoutModule == null) {
                layoutModule = EmptyHolder(0)
            }
            if (systemServicesModule == null) {
                systemServicesModule = AppModule()
            }
            if (appModule == null) {
                appModule = AppModule()
            }
            // None of the non-null assertions can fail at this point, because every field was
            // either checked or given a default above.
            return AppComponentImpl(
                contextModule!!,
                issuesModule!!,
                subscriptionsModule!!,
                navigationModule!!,
                advertisementFrameworks!!,
                sharingUseCases!!,
                layoutModule!!,
                systemServicesModule!!,
                appModule!!
            )
        }

        /**
         * The setters return Unit rather than the Builder, so calls cannot be chained; each one
         * just replaces the stored module.
         */
        fun contextModule(module: ContextModule) {
            contextModule = module
        }

        /**
         * Replaces the default SharingUseCases. The implementation passes it only to
         * SharingUseCaseProvider, which in turn feeds the ShareManager provider.
         */
        fun sharingUseCases(module: SharingUseCases) {
            sharingUseCases = module
        }
    }

    /**
     * The init block only builds the provider chain. Each DoubleCheck wrapper calls its factory
     * when get() is first called on it, and a getter or show method is what first calls it. Every
     * module argument is taken as non-null, which the Builder guarantees.
     */
    class AppComponentImpl(
        contextModule: ContextModule,
        issuesModule: IssuesModule,
        subscriptionsModule: SubscriptionsModule,
        navigationModule: AppModule,
        advertisementFrameworks: AdvertisementFrameworks,
        sharingUseCases: SharingUseCases,
        layoutModule: EmptyHolder,
        systemServicesModule: AppModule,
        appModule: AppModule
    ) : ArticleDetailsComponent {

        /**
         * Kept so that getPurchaseManager, getContext, showArticleDetails and showArticleHeader
         * can read its context directly, with a null check on every call.
         */
        val contextModule: ContextModule
        /**
         * getAdsManager reads this on every call. It is also handed to the unscoped
         * MiroVikGatewayProvider.
         */
        val advertisementFrameworks: AdvertisementFrameworks
        val subscriptionsModule: SubscriptionsModule
        val issuesModule: IssuesModule
        /**
         * Unscoped view of the context module. It is built first because most of the factories
         * below take it as input.
         */
        val contextProvider: ContextProvider
        /**
         * Scoped AppConfig that is fed into many providers below. Its build flag also decides
         * which advertisement framework getAdsManager returns.
         */
        val appConfigProvider: Provider<AppConfig>
        val deviceIdentityProvider: Provider<DeviceIdentity>
        val settingsStoreProvider: Provider<SettingsStore>
        val databaseHelperProvider: Provider<DatabaseHelper>
        /**
         * One scoped instance is shared by serviceCacheProvider and
         * subscriptionRepositoryProvider, so both see the same store.
         */
        val dataSourceStoreProvider: Provider<DataSourceStore>
        /**
         * Feeds the catalog, reachability, sign-in, navigation, authorization, remote config,
         * download, feed registry, ads, library, comments and subscriptions wiring. It is also
         * injected directly into several views.
         */
        val serviceCacheProvider: Provider<ServiceCache>
        val gsonProvider: Provider<Gson>
        val nightEditionCacheProvider: Provider<NightEditionCache>
        val newspaperGroupDaoProvider: Provider<NewspaperGroupDao>
        val catalogRepositoryProvider: Provider<CatalogRepository>
        val connectivityCheckerProvider: Provider<ConnectivityChecker>
        val serviceReachabilityProvider: Provider<ServiceReachability>
        val signInProvidersProvider: Provider<SignInProviders>
        val navigationRouterProvider: Provider<NavigationRouter>
        val navigationBarControllerProvider: Provider<NavigationBarController>
        val authorizationManagerProvider: Provider<AuthorizationManager>
        val userNotifierProvider: Provider<UserNotifier>
        val remoteConfigProvider: Provider<RemoteConfig>
        val hotspotManagerProvider: Provider<HotspotManager>
        /**
         * Unscoped contributor of the analytics tracker collection. It is the only collection
         * provider in the set built in init.
         */
        val trackerSetFactory: TrackerSetFactory
        val compositeAnalyticsTrackerProvider: Provider<CompositeAnalyticsTracker>
        val autoTranslationRepositoryProvider: Provider<AutoTranslationRepository>
        val serverConfigProvider: Provider<ServerConfig>
        val resourceUrlDownloaderProvider: Provider<ResourceUrlDownloader>
        val resourcesManagerProvider: Provider<ResourceProvider>
        val permissionCheckerProvider: Provider<ContextPermissionChecker>
        val contextHolderProvider: Provider<ContextHolder>
        val searchDatabaseProvider: Provider<SearchDatabase>
        val crashlyticsLoggerProvider: Provider<CrashlyticsLogger>
        val errorCallbackProvider: Provider<ErrorCallback>
        val feedRegistryProvider: Provider<ServiceSubscriptions>
        val appInfoProvider: Provider<AppInfo>
        val serviceClientProvider: Provider<ServiceClient>
        val adsRepositoryProvider: Provider<AdsRepository>
        /**
         * Unscoped. Its only consumer is shareManagerProvider, which does the caching.
         */
        val sharingUseCaseProvider: SharingUseCaseProvider
        val shareManagerProvider: Provider<ShareManager>
        val preferencesFactory: ContextOnlyProvider
        val onlineServicesApiProvider: Provider<OnlineServicesApi>
        val onlineServicesProvider: Provider<OnlineServices>
        /**
         * An unscoped factory kept as a field. It is reached only through catalogSourceProvider,
         * which memoizes its result.
         */
        val catalogSourceFactory: CatalogSourceFactory
        val catalogSourceProvider: Provider<CatalogSource>
        val myLibraryProvider: Provider<MyLibrary>
        val bundleManagerProvider: Provider<BundleManager>
        /**
         * Two independent scoped LayoutSize instances, built from the same layoutModule by
         * different factories. getSyncManager returns the article one, while the feed loaders,
         * feed views and AppContext receive the feed one.
         */
        val articleLayoutSizeProvider: Provider<LayoutSize>
        val feedLayoutSizeProvider: Provider<LayoutSize>
        /**
         * Unscoped. Its only consumer is statisticsSenderProvider.
         */
        val statisticsSourceFactory: StatisticsSourceFactory
        val statisticsSenderProvider: Provider<StatisticsSender>
        val readerStatePresenterProvider: Provider<ReaderStatePresenter>
        val articleCollectionsRepositoryProvider: Provider<ArticleCollectionsRepository>
        val commentsRepositoryProvider: Provider<CommentsRepository>
        val votesRepositoryProvider: Provider<VotesRepository>
        /**
         * AppContext receives this as a Lazy that is cast to AdvertisementViewBuilder.
         * getAdsManager does not go through it.
         */
        val advertisementViewBuilderFactory: MiroVikGatewayProvider
        val newspapersToCountriesSchemaProvider: Provider<NewspapersToCountriesSchema>
        val categoryLinkDaoProvider: Provider<CategoryLinkDao>
        val issueArticlesDaoProvider: Provider<IssueArticlesDao>
        val downloadedArticlesReaderProvider: Provider<DownloadedArticlesReader>
        val articleTrackerProvider: Provider<ArticleTracker>
        val purchaseSyncerProvider: Provider<PurchaseSyncer>
        val cacheDataSourceProvider: Provider<CacheDataSource>
        val accountProfileParserProvider: Provider<AccountProfileParser>
        val registrationFieldParserProvider: Provider<RegistrationFieldParser>
        val ccDataUpdateMapperProvider: Provider<CcDataUpdateMapper>
        val userProfileRepositoryProvider: Provider<UserProfileRepository>
        val remoteConfigApplierProvider: Provider<RemoteConfigApplier>
        /**
         * AppContext receives this only as a Lazy. showShareDialog builds its own DeepLinkResolver
         * and does not use this factory.
         */
        val deepLinkHandlerFactory: DeepLinkHandlerProvider
        val purchaseClientProvider: Provider<PurchaseClient>
        /**
         * Unscoped. Callers reach it only through the scoped subscriptionRepositoryProvider.
         */
        val subscriptionsSourceFactory: SubscriptionsSourceFactory
        val subscriptionsMapperProvider: Provider<SubscriptionsMapper>
        val subscriptionRepositoryProvider: Provider<SubscriptionRepository>

        /**
         * Order matters. Each provider is assigned before any line that passes it on, and Kotlin
         * rejects reading a val in init before it is assigned, so moving a line above its inputs
         * will not compile. DoubleCheck.provider calls its factory's get() until it first succeeds
         * and then returns the cached value.
         */
        init {
            this.contextModule = contextModule
            this.advertisementFrameworks = advertisementFrameworks
            this.subscriptionsModule = subscriptionsModule
            this.issuesModule = issuesModule
            // Most factories below take the Android context through this provider. A few take
            // contextModule itself.
            contextProvider = ContextProvider(contextModule)
            appConfigProvider = DoubleCheck.provider(ContextAppProvider(contextProvider))
            deviceIdentityProvider = DoubleCheck.provider(ContextOnlyProvider2(contextProvider))
            // The settings store depends on both the app config and the device identity, so those
            // two are built first.
            settingsStoreProvider = DoubleCheck.provider(
                ContextTripleProvider(contextProvider, appConfigProvider, deviceIdentityProvider)
            )
            // The database helper needs context, settings, device identity and app config. It is
            // the input of the service cache, the newspaper group DAO, the search database and the
            // issue articles DAO.
            databaseHelperProvider = DoubleCheck.provider(
                DatabaseHelperFactory(contextProvider, settingsStoreProvider, deviceIdentityProvider, appConfigProvider)
            )
            // The factory comes from a singleton holder. Wrapping it in DoubleCheck means this
            // component asks that factory at most once for a successful result.
            dataSourceStoreProvider = DoubleCheck.provider(DataSourceStoreFactory.InstanceHolder.INSTANCE)
            serviceCacheProvider = DoubleCheck.provider(
                CoreServiceFactory(
                    contextProvider,
                    databaseHelperProvider,
                    deviceIdentityProvider,
                    appConfigProvider,
                    dataSourceStoreProvider
                )
            )
            // Gson comes from appModule, not from the navigation or system services modules. It
            // feeds the night edition cache and the online services API.
            gsonProvider = DoubleCheck.provider(GsonFactory(appModule))
            val nightEditionCacheFactory = NightEditionCacheFactory(contextProvider, gsonProvider)
            // The night edition factory is unscoped and enters the graph only through this wrapped
            // provider. Its first result is cached and cast to the cache type.
            nightEditionCacheProvider = DoubleCheck.provider(ItemProviderFactory(nightEditionCacheFactory, 1)) as Provider<NightEditionCache>
            newspaperGroupDaoProvider = DoubleCheck.provider(NewspaperGroupDaoProvider(databaseHelperProvider))
            // The catalog repository needs the service cache, the night edition cache, the app
            // config and the newspaper group DAO, which is why all four are created above it.
            catalogRepositoryProvider = DoubleCheck.provider(
                RepositoryProvider(
                    serviceCacheProvider,
                    nightEditionCacheProvider,
                    appConfigProvider,
                    newspaperGroupDaoProvider
                )
            )
            // The connectivity checker depends only on the app config. Its only consumer is the
            // reachability provider below.
            connectivityCheckerProvider = DoubleCheck.provider(ConnectivityCheckerFactory(appConfigProvider))
            // Reachability combines the connectivity checker with the service cache. The
            // navigation, hotspot, catalog source, statistics and reader state wiring all take it,
            // and AppContext receives it lazily.
            serviceReachabilityProvider = DoubleCheck.provider(
                DeferredServiceProvider(connectivityCheckerProvider, serviceCacheProvider)
            )
            // Sign-in providers need the context and the service cache. The navigation router
            // takes them, and AppContext and getEventBus read the same scoped instance.
            signInProvidersProvider = DoubleCheck.provider(SignInProvidersFactory(contextProvider, serviceCacheProvider))
            // The router depends on the catalog, reachability and sign-in providers, so it must
            // come after all three. The navigation bar controller below in turn needs the router.
            navigationRouterProvider = DoubleCheck.provider(
                NavigationRouterFactory(
                    navigationModule,
                    contextProvider,
                    appConfigProvider,
                    serviceCacheProvider,
                    catalogRepositoryProvider,
                    serviceReachabilityProvider,
                    signInProvidersProvider
                )
            )
            navigationBarControllerProvider = DoubleCheck.provider(
                NavigationControllerFactory(navigationModule, appConfigProvider, navigationRouterProvider)
            )
            // An unscoped helper built from the module. It is used only as an input of the
            // authorization manager.
            val authorizationContextFactory = ServiceObjectProvider(contextModule)
            authorizationManagerProvider = DoubleCheck.provider(
                AuthorizationManagerFactory(
                    settingsStoreProvider,
                    deviceIdentityProvider,
                    serviceCacheProvider,
                    authorizationContextFactory
                )
            )
            // The factory is a singleton holder. The hotspot manager below and AppContext share
            // the one memoized notifier.
            userNotifierProvider = DoubleCheck.provider(DefaultProvider.SingletonHolder.instance)
            // Remote config is read by the hotspot manager and by the remote config applier, so it
            // is built before both.
            remoteConfigProvider = DoubleCheck.provider(ContextCoreProvider(contextProvider, serviceCacheProvider))
            // The hotspot manager needs the remote config and the notifier, so both are created
            // just above. Its provider then feeds the hotspot tracker factory and the reader state
            // presenter.
            hotspotManagerProvider = DoubleCheck.provider(
                MirovikProviderFactory(
                    contextProvider,
                    serviceReachabilityProvider,
                    appConfigProvider,
                    settingsStoreProvider,
                    userNotifierProvider,
                    remoteConfigProvider
                )
            )
            val hotspotTrackerFactory = FeedProvider(hotspotManagerProvider)
            // The tracker set factory takes the hotspot tracker factory, which is why the
            // analytics wiring comes after the hotspot manager.
            trackerSetFactory = TrackerSetFactory(contextModule, hotspotTrackerFactory)
            // Set of analytics trackers contributed by the tracker set factory
            val setFactoryInit = SetFactory.empty<Any>()
            // No single trackers are bound, only one collection, so the builder below is sized 0
            // and 1. The resulting set holds whatever the tracker set factory contributes.
            val individualProviders = Collections.emptyList<Provider<Any>>()
            val collectionProviders = ArrayList<Provider<Collection<Any>>>(1)
            collectionProviders.add(trackerSetFactory)
            val trackerSet = SetFactory.builder<Any>(individualProviders.size, collectionProviders.size)
                .apply { collectionProviders.forEach { addCollectionProvider(it) } }.build()
            // The composite tracker is the single scoped holder of the analytics set.
            // ShareManager, AutoTranslationRepository, VersionChecker and AppContext all receive this
            // same instance.
            compositeAnalyticsTrackerProvider = DoubleCheck.provider(FavouritesSetProvider(trackerSet))
            // The translation repository takes the shared composite tracker, so it must come after
            // the analytics set.
            autoTranslationRepositoryProvider = DoubleCheck.provider(
                ArticleTextProvider(appConfigProvider, settingsStoreProvider, compositeAnalyticsTrackerProvider)
            )
            // The server config and app info are both inputs of the service client below. The
            // purchase syncer and purchase client in turn depend on that client.
            serverConfigProvider = DoubleCheck.provider(ServerConfigFactory(contextModule, contextProvider))
            resourceUrlDownloaderProvider = DoubleCheck.provider(
                ResourceUrlDownloaderFactory(contextProvider, deviceIdentityProvider, serviceCacheProvider)
            )
            // These three come from systemServicesModule, separate from the navigation and Gson
            // modules.
            resourcesManagerProvider = DoubleCheck.provider(ReaderServiceProvider(systemServicesModule, contextProvider))
            permissionCheckerProvider = DoubleCheck.provider(ContextFnProvider(systemServicesModule, contextProvider))
            contextHolderProvider = DoubleCheck.provider(ContextServiceProvider(systemServicesModule, contextProvider))
            // The search database is built from contextModule and the database helper. Only
            // AppContext receives it, as a Lazy.
            searchDatabaseProvider = DoubleCheck.provider(DatabaseFactory(contextModule, databaseHelperProvider))
            // The logger is scoped. The error callback below receives the scoped logger provider,
            // so any logger it obtains is this component's one logger.
            crashlyticsLoggerProvider = DoubleCheck.provider(CrashlyticsLoggerFactory(0, appConfigProvider)) as Provider<CrashlyticsLogger>
            errorCallbackProvider = DoubleCheck.provider(ServiceProviderFactory(contextModule, crashlyticsLoggerProvider))
            // The feed registry is the ServiceSubscriptions value that getRouter returns and that
            // is set on ArticleDetailsView and AppContext. The bundle manager below also depends
            // on it.
            feedRegistryProvider = DoubleCheck.provider(
                ShelfFactory(contextModule, contextProvider, serviceCacheProvider)
            )
            // App info is read directly by getConfigParams and is also an input of the service
            // client and the purchase syncer.
            appInfoProvider = DoubleCheck.provider(ConfigProvider(contextModule))
            serviceClientProvider = DoubleCheck.provider(
                ServiceClientFactory(contextModule, contextProvider, appInfoProvider, serverConfigProvider)
            )
            // The ads repository is scoped, so ArticleDetailsView, AppContext and
            // getReadingSession all share one instance.
            adsRepositoryProvider = DoubleCheck.provider(
                ContextFactory(contextProvider, appConfigProvider, serviceCacheProvider)
            )
            // Not wrapped in DoubleCheck; the caching happens one level up, in
            // shareManagerProvider.
            sharingUseCaseProvider = SharingUseCaseProvider(sharingUseCases, appConfigProvider)
            shareManagerProvider = DoubleCheck.provider(
                ShareManagerFactory(sharingUseCaseProvider, catalogRepositoryProvider, compositeAnalyticsTrackerProvider)
            )
            // ContextOnlyProvider is unscoped, so each get() through it produces a new object.
            // catalogSourceFactory is its only consumer here.
            preferencesFactory = ContextOnlyProvider(contextProvider)
            // The online services API and the OnlineServices value derived from it both come from
            // appModule. The latter is used only as a catalog source input.
            onlineServicesApiProvider = DoubleCheck.provider(
                ServiceInfoFactory(appModule, contextProvider, deviceIdentityProvider, gsonProvider)
            )
            onlineServicesProvider = DoubleCheck.provider(IndexedProviderFactory(appModule, onlineServicesApiProvider, 0)) as Provider<OnlineServices>
            // Combines the unscoped preferences factory with the scoped online services, service
            // cache and reachability providers.
            catalogSourceFactory = CatalogSourceFactory(
                preferencesFactory,
                onlineServicesProvider,
                serviceCacheProvider,
                serviceReachabilityProvider,
                0
            )
            // This wrapper caches, so catalogSourceFactory.get() is not called again after it
            // first succeeds, even though the factory itself is unscoped.
            catalogSourceProvider = DoubleCheck.provider(catalogSourceFactory) as Provider<CatalogSource>
            // The library is built from the service cache alone. The deep link handler factory and
            // AppContext both use this scoped instance.
            myLibraryProvider = DoubleCheck.provider(IssueFactory(serviceCacheProvider))
            // The bundle manager depends on the feed registry, so it must come after
            // feedRegistryProvider.
            bundleManagerProvider = DoubleCheck.provider(SubscriptionViewModelProvider(contextProvider, feedRegistryProvider))
            // Both layout sizes read layoutModule, which defaults to EmptyHolder(0) when the
            // Builder was given none.
            articleLayoutSizeProvider = DoubleCheck.provider(ScreenGeometryProvider(layoutModule, contextProvider))
            feedLayoutSizeProvider = DoubleCheck.provider(ScreenSizeProvider(layoutModule, contextProvider))
            statisticsSourceFactory = StatisticsSourceFactory(serviceReachabilityProvider, 0)
            statisticsSenderProvider = DoubleCheck.provider(ReadingStatsProvider(statisticsSourceFactory))
            // The reader state presenter needs reachability, the hotspot manager, the app config
            // and the translation repository, all of which are created earlier.
            readerStatePresenterProvider = DoubleCheck.provider(
                PresenterProvider(
                    serviceReachabilityProvider,
                    hotspotManagerProvider,
                    appConfigProvider,
                    autoTranslationRepositoryProvider
                )
            )
            // The factory is a singleton holder. DoubleCheck makes this component hand one
            // repository to CollectionLoader, PageSetLoader, ArticleToolsBlock, SmartPopupWindow
            // and AppContext.
            articleCollectionsRepositoryProvider = DoubleCheck.provider(
                ExporterProvider.ExporterHolder.INSTANCE
            )
            // One scoped comments repository is shared by AddCommentView and
            // BaseCommentsThreadView.
            commentsRepositoryProvider = DoubleCheck.provider(ReportFactory(serviceCacheProvider))
            // The votes repository is scoped and is read only by showSubscribeBanner.
            votesRepositoryProvider = DoubleCheck.provider(VotesRepositoryFactory.InstanceHolder.INSTANCE)
            // MiroVikGatewayProvider is unscoped. Each Lazy built from it in
            // inject(AppContext) memoizes only its own value, not one shared across the component.
            advertisementViewBuilderFactory = MiroVikGatewayProvider(advertisementFrameworks, appConfigProvider)
            newspapersToCountriesSchemaProvider = DoubleCheck.provider(
                NewspapersToCountriesSchemaProvider.Holder.INSTANCE
            )
            categoryLinkDaoProvider = DoubleCheck.provider(CategoryLinkDaoProvider.Holder.INSTANCE)
            // Built from contextModule and the database helper. Only the downloaded articles
            // reader below uses it.
            issueArticlesDaoProvider = DoubleCheck.provider(
                IndexedProviderFactory(contextModule, databaseHelperProvider, 1)
            ) as Provider<IssueArticlesDao>
            downloadedArticlesReaderProvider = DoubleCheck.provider(
                DownloadedArticlesReaderFactory(issueArticlesDaoProvider)
            )
            // The article tracker needs only the context. AppContext receives it lazily.
            articleTrackerProvider = DoubleCheck.provider(ArticleTrackerFactory(contextProvider))
            // The purchase syncer is built on the service client and app info, and it feeds the
            // user profile repository below.
            purchaseSyncerProvider = DoubleCheck.provider(PurchaseSyncerFactory(serviceClientProvider, appInfoProvider))
            cacheDataSourceProvider = DoubleCheck.provider(FirstFactory.Holder.instance)
            accountProfileParserProvider = DoubleCheck.provider(AccountProfileParserFactory.InstanceHolder.INSTANCE)
            registrationFieldParserProvider = DoubleCheck.provider(
                RegistrationFieldParserFactory.InstanceHolder.INSTANCE
            )
            ccDataUpdateMapperProvider = DoubleCheck.provider(CcDataUpdateMapperFactory.InstanceHolder.INSTANCE)
            // Combines the purchase syncer with the cache data source and three parsers, so all
            // five are created first. TrialPresenter and AppContext receive the same scoped
            // instance.
            userProfileRepositoryProvider = DoubleCheck.provider(
                UserProfileRepositoryFactory(
                    purchaseSyncerProvider,
                    cacheDataSourceProvider,
                    accountProfileParserProvider,
                    registrationFieldParserProvider,
                    ccDataUpdateMapperProvider
                )
            )
            // Built from context, app config and remote config. AppContext receives it only as a
            // Lazy.
            remoteConfigApplierProvider = DoubleCheck.provider(
                RemoteConfigApplierFactory(contextProvider, appConfigProvider, remoteConfigProvider)
            )
            // DeepLinkHandlerProvider is unscoped. Only the Lazy given to AppContext memoizes its
            // result.
            deepLinkHandlerFactory = DeepLinkHandlerProvider(appConfigProvider, myLibraryProvider, resourcesManagerProvider)
            // The purchase client wraps the scoped service client. Only the subscription
            // repository uses it.
            purchaseClientProvider = DoubleCheck.provider(EndpointFactory(serviceClientProvider))
            subscriptionsSourceFactory = SubscriptionsSourceFactory(subscriptionsModule, serviceCacheProvider)
            subscriptionsMapperProvider = DoubleCheck.provider(PrimaryProvider.Instance.INSTANCE)
            // Shares dataSourceStoreProvider with the service cache and takes the unscoped
            // subscriptions source factory. TrialPresenter is its only consumer here.
            subscriptionRepositoryProvider = DoubleCheck.provider(
                SubscriptionRepositoryFactory(
                    purchaseClientProvider,
                    dataSourceStoreProvider,
                    subscriptionsSourceFactory,
                    subscriptionsMapperProvider,
                    appConfigProvider
                )
            )
        }

        /**
         * Returns the component's single AppConfig, which is created on the first call.
         */
        override fun getAuthManager(): AppConfig = appConfigProvider.get()

        /**
         * Sets the feed layout size, not the article one. IssueArticleList, ProfileFeedLoader and
         * CategoryFeed receive the same instance.
         */
        override fun showArticleOptions(feed: BookmarksFeed) {
            feed.layoutSize = feedLayoutSizeProvider.get()
        }

        override fun getSessionStore(): ContextHolder = contextHolderProvider.get()

        override fun getSubscriptionManager(): HotspotManager = hotspotManagerProvider.get()

        /**
         * Unscoped: every call builds a new PurchaseConfig, both mappers and a new
         * IssuesRepository. The app config, device identity and service client inside them are the
         * shared scoped instances. A null context throws NullPointerException before anything is
         * built.
         */
        override fun getPurchaseManager(): IssuesRepository {
            val appConfig = appConfigProvider.get()
            val context = contextModule.context
            Preconditions.checkNotNullFromComponent(context)
            val deviceIdentity = deviceIdentityProvider.get()
            val serviceClient = serviceClientProvider.get()
            val dataSource = PurchaseConfig(appConfig, serviceClient, deviceIdentity, context)
            val getIssuesMapper = GetIssuesMapper()
            val accessStatusMapper = AccessMapper()
            return IssuesRepository(dataSource, getIssuesMapper, accessStatusMapper)
        }

        /**
         * Reads the module on every call instead of caching, so the null check also runs every
         * time.
         */
        override fun getContext(): Context {
            val context = contextModule.context
            Preconditions.checkNotNullFromComponent(context)
            return context
        }

        override fun getConfigParams(): AppInfo = appInfoProvider.get()

        override fun getSettingsStore(): SettingsStore = settingsStoreProvider.get()

        override fun getAppConfig(): DeviceIdentity = deviceIdentityProvider.get()

        override fun getNotificationManager(): ResourceUrlDownloader = resourceUrlDownloaderProvider.get()

        override fun getRouter(): ServiceSubscriptions = feedRegistryProvider.get()

        override fun showPollView(loader: CollectionLoader) {
            loader.articleCollectionsRepository = articleCollectionsRepositoryProvider.get()
        }

        override fun getCommentsStore(): CatalogRepository = catalogRepositoryProvider.get()

        /**
         * Receives the same comments repository as BaseCommentsThreadView.
         */
        override fun showAddComment(view: AddCommentView) {
            view.commentsRepository = commentsRepositoryProvider.get()
        }

        override fun showRelatedBlock(list: IssueArticleList) {
            list.layoutSize = feedLayoutSizeProvider.get()
        }

        override fun getTracker(): AutoTranslationRepository = autoTranslationRepositoryProvider.get()

        /**
         * Fills four fields from scoped providers, so every block shares the same repository,
         * config, settings and service cache.
         */
        override fun showArticleTools(block: ArticleToolsBlock) {
            block.collectionsService = articleCollectionsRepositoryProvider.get()
            block.config = appConfigProvider.get()
            block.userSettings = settingsStoreProvider.get()
            block.serviceManager = serviceCacheProvider.get()
        }

        /**
         * Both values are scoped, so every dialog receives the same settings store and tracker.
         */
        override fun showVersionCheck(dialog: VersionChecker) {
            dialog.settings = settingsStoreProvider.get()
            dialog.tracker = compositeAnalyticsTrackerProvider.get()
        }

        override fun getDownloadRepository(): DatabaseHelper = databaseHelperProvider.get()

        override fun getUserProfile(): ServiceClient = serviceClientProvider.get()

        override fun getAppInstance(): ServiceCache = serviceCacheProvider.get()

        /**
         * Does not use deepLinkHandlerFactory. Every call builds a new DeepLinkResolver with a new
         * StartupTask from the scoped config, library and resource provider.
         */
        override fun showShareDialog(activity: OAuthDialog) {
            activity.deepLinkHandler = DeepLinkResolver(
                appConfigProvider.get(),
                myLibraryProvider.get(),
                resourcesManagerProvider.get(),
                StartupTask()
            )
        }

        override fun getNetworkClient(): ContextPermissionChecker = permissionCheckerProvider.get()

        /**
         * All five values are scoped, so every screen shares its authorization manager, service
         * cache, identity, settings and router with the rest of the graph.
         */
        override fun showPageNavigation(screen: AuthorizationManager2) {
            screen.deviceApi = authorizationManagerProvider.get()
            screen.serviceManager = serviceCacheProvider.get()
            screen.accountRepository = deviceIdentityProvider.get()
            screen.settings = settingsStoreProvider.get()
            screen.tracker = navigationRouterProvider.get()
        }

        /**
         * Unscoped: every call returns a new TrialEligibilityService around the one service cache.
         * showNotes calls it, so each presenter gets its own service.
         */
        override fun getLocaleHelper(): TrialEligibilityService {
            val serviceCache = serviceCacheProvider.get()
            return TrialEligibilityService(serviceCache)
        }

        override fun getPrefs(): AuthorizationManager = authorizationManagerProvider.get()

        override fun getResourceManager(): ResourceProvider = resourcesManagerProvider.get()

        override fun getCacheManager(): MyLibrary = myLibraryProvider.get()

        override fun getImageLoader(): ServerConfig = serverConfigProvider.get()

        override fun showPollResults(loader: PageSetLoader) {
            loader.articleCollectionsRepository = articleCollectionsRepositoryProvider.get()
        }

        override fun showImageGallery(loader: ProfileFeedLoader) {
            loader.layoutSize = feedLayoutSizeProvider.get()
        }

        /**
         * The ad builder comes from getAdsManager, so it follows the AppConfig build flag.
         * ArticleDetailsHelper is created fresh for each view from the context, which must be
         * non-null. The other fields are scoped instances.
         */
        override fun showArticleDetails(view: ArticleDetailsView) {
            view.advertisementViewBuilder = getAdsManager()
            view.bundleManager = bundleManagerProvider.get()
            val context = contextModule.context
            Preconditions.checkNotNullFromComponent(context)
            view.articleDetailsHelper = ArticleDetailsHelper(context)
            view.feedRegistry = feedRegistryProvider.get()
            view.statisticsSender = statisticsSenderProvider.get()
            view.adsRepository = adsRepositoryProvider.get()
            view.readerStatePresenter = readerStatePresenterProvider.get()
        }

        /**
         * The argument must be an AppContext; any other AppComponent3 makes the cast throw
         * ClassCastException before any field is set. The context null check runs next, so a null
         * context also leaves every field unset.
         */
        override fun showArticleHeader(articleHeader: AppComponent3) {
            val appContext = articleHeader as AppContext
            val context = contextModule.context
            Preconditions.checkNotNullFromComponent(context)
            appContext.context = context
            // Fields given a DoubleCheck.lazy defer creation until the holder first calls get().
            // Those given get() below, such as databaseHelper, analyticsTracker and catalogSource,
            // are created or fetched during this call.
            appContext.settingsStoreProvider = DoubleCheck.lazy(settingsStoreProvider)
            appContext.databaseHelper = databaseHelperProvider.get()
            appContext.myLibraryProvider = DoubleCheck.lazy(myLibraryProvider)
            appContext.resourceUrlDownloader = DoubleCheck.lazy(resourceUrlDownloaderProvider)
            // Wraps the unscoped MiroVikGatewayProvider in a Lazy and casts it to
            // AdvertisementViewBuilder. This path does not call getAdsManager.
            appContext.advertisementViewBuilderProvider = DoubleCheck.lazy(advertisementViewBuilderFactory) as dagger.Lazy<AdvertisementViewBuilder>
            appContext.userNotifierProvider = DoubleCheck.lazy(userNotifierProvider)
            appContext.appConfigProvider = DoubleCheck.lazy(appConfigProvider)
            appContext.newspapersToCountriesSchemaProvider = DoubleCheck.lazy(newspapersToCountriesSchemaProvider)
            appContext.categoryLinkDaoProvider = DoubleCheck.lazy(categoryLinkDaoProvider)
            appContext.navigationRouterProvider = DoubleCheck.lazy(navigationRouterProvider)
            appContext.navigationBarControllerProvider = DoubleCheck.lazy(navigationBarControllerProvider)
            appContext.booksRepositoryProvider = DoubleCheck.lazy(catalogRepositoryProvider)
            appContext.newspaperGroupDaoProvider = DoubleCheck.lazy(newspaperGroupDaoProvider)
            appContext.searchDatabaseProvider = DoubleCheck.lazy(searchDatabaseProvider)
            appContext.downloadedArticlesReaderProvider = DoubleCheck.lazy(downloadedArticlesReaderProvider)
            appContext.analyticsTracker = compositeAnalyticsTrackerProvider.get()
            appContext.errorCallback = errorCallbackProvider.get()
            appContext.articleTrackerProvider = DoubleCheck.lazy(articleTrackerProvider)
            appContext.statisticsSenderProvider = DoubleCheck.lazy(statisticsSenderProvider)
            appContext.hotspotManagerProvider = DoubleCheck.lazy(hotspotManagerProvider)
            // Taking the presenter eagerly here runs the reader state wiring on the first
            // injection if no earlier call has done so.
            appContext.readerStatePresenter = readerStatePresenterProvider.get()
            appContext.deviceIdentity = deviceIdentityProvider.get()
            appContext.serviceManagerProvider = DoubleCheck.lazy(serviceCacheProvider)
            appContext.booksDbProvider = DoubleCheck.lazy(serviceReachabilityProvider)
            appContext.authorizationManagerProvider = DoubleCheck.lazy(authorizationManagerProvider)
            appContext.articleCollectionsRepository = articleCollectionsRepositoryProvider.get()
            appContext.userProfileRepositoryProvider = DoubleCheck.lazy(userProfileRepositoryProvider)
            appContext.layoutSize = DoubleCheck.lazy(feedLayoutSizeProvider)
            appContext.adsRepository = adsRepositoryProvider.get()
            appContext.serviceSubscriptions = feedRegistryProvider.get()
            // The catalog source is taken eagerly, so the first injected AppContext is what makes
            // catalogSourceFactory run if nothing else has asked for it yet.
            appContext.catalogSource = catalogSourceProvider.get()
            appContext.signInProvidersProvider = DoubleCheck.lazy(signInProvidersProvider)
            appContext.appConfigHolderProvider = DoubleCheck.lazy(remoteConfigProvider)
            appContext.remoteConfigApplierProvider = DoubleCheck.lazy(remoteConfigApplierProvider)
            appContext.deepLinkResolverProvider = DoubleCheck.lazy(deepLinkHandlerFactory)
            // ShareManager is taken eagerly and is the same scoped instance for every injected
            // AppContext.
            appContext.shareManager = shareManagerProvider.get()
        }

        override fun showAudioPlayer(feed: CategoryFeed) {
            feed.layoutSize = feedLayoutSizeProvider.get()
        }

        override fun getLogger(): CompositeAnalyticsTracker = compositeAnalyticsTrackerProvider.get()

        override fun getReadingSession(): AdsRepository = adsRepositoryProvider.get()

        /**
         * Gives the popup the shared collections repository and app config.
         */
        override fun showFeedback(popup: SmartPopupWindow) {
            popup.collectionsService = articleCollectionsRepositoryProvider.get()
            popup.appSettings = appConfigProvider.get()
        }

        override fun showSubscribeBanner(controller: VoteBarController) {
            controller.votesRepository = votesRepositoryProvider.get()
        }

        // Picks the advertisement framework that matches the current build
        override fun getAdsManager(): AdvertisementViewBuilder {
            // Worked case: when appBuild.useAdMob is true, adMobAdvertisementFramework is
            // returned; when it is false, adManagerAdvertisementFramework is returned. The flag is
            // read on every call from the cached AppConfig.
            val appConfig = appConfigProvider.get()
            val frameworks = advertisementFrameworks
            val viewBuilder: AdvertisementViewBuilder
            if (appConfig.appBuild.useAdMob) {
                viewBuilder = frameworks.adMobAdvertisementFramework
            } else {
                viewBuilder = frameworks.adManagerAdvertisementFramework
            }
            // Throws NullPointerException if the chosen framework property is null, even when the
            // other one is set.
            Preconditions.checkNotNullFromComponent(viewBuilder)
            return viewBuilder
        }

        override fun getFileStore(): NavigationRouter = navigationRouterProvider.get()

        /**
         * The trial eligibility service is new for each presenter, while the two repositories are
         * the component's scoped instances.
         */
        override fun showNotes(presenter: TrialPresenter) {
            presenter.trialEligibilityService = getLocaleHelper()
            presenter.subscriptionRepository = subscriptionRepositoryProvider.get()
            presenter.userProfileRepository = userProfileRepositoryProvider.get()
        }

        /**
         * Returns the article layout size; this is the only place articleLayoutSizeProvider is
         * read.
         */
        override fun getSyncManager(): LayoutSize = articleLayoutSizeProvider.get()

        /**
         * Receives the same comments repository that AddCommentView gets, together with the shared
         * app config.
         */
        override fun showCommentsThread(view: BaseCommentsThreadView) {
            view.commentsRepository = commentsRepositoryProvider.get()
            view.appConfig = appConfigProvider.get()
        }

        override fun getFeatureFlags(): BundleManager = bundleManagerProvider.get()

        override fun getEventBus(): SignInProviders = signInProvidersProvider.get()
    }

    /**
     * Every builder() call returns a new, empty Builder; nothing is shared between builders.
     */
    companion object {
        @JvmStatic
        fun builder(): Builder {
            return Builder()
        }
    }
}
