package app.di3

import dagger.internal.Preconditions
import android.content.Context

import app.di.AdvertisementFrameworks
import modules.AppContext
import modules.AppInfoFactory
import modules.ArticleLayoutSizeFactory
import modules.AuthorizationContextFactory
import modules.ContextHolderFactory
import app.di.ContextModule
import app.di.ContextProvider
import modules.CoreComponent
import modules.ErrorCallbackFactory
import modules.FeedLayoutSizeFactory
import modules.FeedRegistryFactory
import modules.IssuesModule
import modules.LayoutModule
import modules.PermissionCheckerFactory
import modules.ResourcesManagerFactory
import modules.SearchDatabaseFactory
import app.di.ServerConfigFactory
import app.di.ServiceClientFactory
import app.di.SharingUseCaseProvider
import app.di.SharingUseCases
import modules.SystemServicesModule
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
import articles.ArticleCollectionsRepositoryFactory
import social.CommentsRepository
import articles.CommentsRepositoryFactory
import articles.VotesRepository
import articles.VotesRepositoryFactory

import app.handlers.AuthorizationManager
import auth.AuthorizationManagerFactory
import auth.AuthorizationScreen

import app.bundles.BundleManager
import bundles.BundleManagerFactory

import catalog.CatalogRepository
import catalog.CatalogRepositoryFactory
import app.db.CategoryLinkDao
import catalog.CategoryLinkDaoFactory
import app.db.IssueArticlesDao
import app.db.NewspaperGroupDao
import catalog.NewspaperGroupDaoFactory
import app.db.NewspapersToCountriesSchema
import catalog.NewspapersToCountriesSchemaFactory


import app.api.ConnectivityChecker
import connectivity.ConnectivityCheckerFactory
import connectivity.StatisticsSourceFactory
import app.api.TrialEligibilityService

import app.factory.CacheDataSource
import datasource.CacheDataSourceFactory
import datasource.DataSourceStore
import datasource.DataSourceStoreFactory

import deeplinks.DeepLinkHandlerFactory

import app.catalog.DownloadedArticlesReader
import downloads.DownloadedArticlesReaderFactory
import app.catalog.NightEditionCache
import downloads.NightEditionCacheFactory

import feed.BookmarksFeed
import feed.CategoryFeed
import feed.IssueArticleList
import feed.ProfileFeedLoader
import feed.TopNewsFeed

import feeds.ArticleDetailsHelper
import app.catalog3.CatalogSource
import feeds.CatalogSourceFactory
import feeds.FeedRegistry
import app.catalog3.SignInProviders
import feeds.SignInProvidersFactory

import flavor.AdvertisementViewBuilderFactory

import app.hotspot.HotspotManager
import hotspots.HotspotManagerFactory

import java.util.Collections

import app.pagepreview.LayoutSize
import app.pagepreview.VoteBarController

import library.MyLibrary
import library.MyLibraryFactory

import linking.DeepLinkActivity

import feed.collections.CollectionLoader
import feed.collections.PageSetLoader

import app.crashlog.CrashlyticsLogger
import logging.CrashlyticsLoggerFactory
import app.crashlog.ErrorCallback

import app.context.NavigationBarController
import app.context.NavigationRouter

import network.AppModule
import di.providers.GsonFactory
import di.providers.IndexedProviderFactory
import network.OnlineServicesApiFactory
import network.SubscriptionsModule
import network.SubscriptionsSourceFactory

import online.OnlineServices

import parsers.AccessMapper
import app.account.AccountProfileParser
import parsers.AccountProfileParserFactory
import app.account.CcDataUpdateMapper
import parsers.CcDataUpdateMapperFactory
import app.account.GetIssuesMapper
import app.account.RegistrationFieldParser
import parsers.RegistrationFieldParserFactory
import app.account.SubscriptionsMapper
import parsers.SubscriptionsMapperFactory

import app.permission.ContextPermissionChecker

import app.article3.SmartPopupWindow

import account.ui.ItemProviderFactory

import billing.PurchaseClient
import purchases.PurchaseClientFactory
import billing.PurchaseConfig
import billing.PurchaseSyncer
import purchases.PurchaseSyncerFactory

import app.mirovik.presenter.AutoTranslationRepository
import reader.AutoTranslationRepositoryFactory
import app.mirovik.presenter.ReaderStatePresenter
import reader.ReaderStatePresenterFactory

import app.issues.IssuesRepository
import app.issues.SubscriptionRepository
import repository.SubscriptionRepositoryFactory
import app.issues.UserProfileRepository
import repository.UserProfileRepositoryFactory

import app.download2.ResourceUrlDownloader
import resources.ResourceUrlDownloaderFactory

import app.search.SearchDatabase

import app.network.client.ServerConfig
import app.network.client.ServiceClient

import app.core.ContextHolder
import app.core.DatabaseHelper
import services.DatabaseHelperFactory
import services.ResourcesManager
import services.ServiceCacheFactory
import app.core.ServiceReachability
import services.ServiceReachabilityFactory
import services.ShareDialog
import services.UserNotifier
import services.UserNotifierFactory

import app.settings3.AppConfig
import app.settings3.ContextAppProvider
import app.settings3.DeviceIdentity
import app.settings3.ContextOnlyProvider2
import app.settings3.ContextOnlyProvider
import app.settings3.RemoteConfig
import app.settings3.RemoteConfigApplier
import app.settings3.ContextServiceProvider
import app.settings3.ContextCoreProvider
import app.settings3.SettingsStore
import app.settings3.ContextTripleProvider

import app.torvilin.ShareManager
import sharing.ShareManagerFactory

import app.startup.StartupTask

import app.tracking.StatisticsSender
import statistics.StatisticsSenderFactory

import app.onboarding2.TrialPresenter

class AppComponent {

    /**
     * Only contextModule, advertisementFrameworks and sharingUseCases have setters. The other
     * modules can be supplied only by assigning the public vars, and otherwise always get their
     * defaults.
     */
    class Builder {
        var contextModule: ContextModule? = null
        var issuesModule: IssuesModule? = null
        var subscriptionsModule: SubscriptionsModule? = null
        var navigationModule: NavigationModule? = null
        var advertisementFrameworks: AdvertisementFrameworks? = null
        var sharingUseCases: SharingUseCases? = null
        var layoutModule: LayoutModule? = null
        var systemServicesModule: SystemServicesModule? = null
        var appModule: AppModule? = null

        fun advertisementFrameworks(frameworks: AdvertisementFrameworks) {
            advertisementFrameworks = frameworks
        }

        // Only the context module and the advertisement frameworks are required; the other modules fall back to defaults.
        fun build(): AppComponentImpl {
            // This fails build() when no context module was set. The check comes before any
            // defaults are created.
            Preconditions.checkBuilderRequirement(contextModule, ContextModule::class.java)
            if (issuesModule == null) {
                issuesModule = IssuesModule()
            }
            if (subscriptionsModule == null) {
                subscriptionsModule = SubscriptionsModule()
            }
            if (navigationModule == null) {
                navigationModule = NavigationModule()
            }
            // The advertisement frameworks have no default. getArticleViewBuilder reads them on
            // every call, so build() rejects a missing instance.
            Preconditions.checkBuilderRequirement(advertisementFrameworks, AdvertisementFrameworks::class.java)
            if (sharingUseCases == null) {
                sharingUseCases = SharingUseCases()
            }
            if (layoutModule == null) {
                layoutModule = LayoutModule(0)
            }
            if (systemServicesModule == null) {
                systemServicesModule = SystemServicesModule()
            }
            if (appModule == null) {
                appModule = AppModule()
            }
            // Every module is non-null at this point, either set by the caller or defaulted above.
            // The !! assertions rely on that.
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

        fun contextModule(module: ContextModule) {
            contextModule = module
        }

        fun sharingUseCases(module: SharingUseCases) {
            sharingUseCases = module
        }
    }

    /**
     * The modules are taken once at construction. Changing Builder fields after build() does not
     * affect an existing component.
     */
    class AppComponentImpl(
        contextModule: ContextModule,
        issuesModule: IssuesModule,
        subscriptionsModule: SubscriptionsModule,
        navigationModule: NavigationModule,
        advertisementFrameworks: AdvertisementFrameworks,
        sharingUseCases: SharingUseCases,
        layoutModule: LayoutModule,
        systemServicesModule: SystemServicesModule,
        appModule: AppModule
    ) : CoreComponent {

        /**
         * Only these four modules are kept as fields. The rest are used only while wiring
         * providers in init.
         */
        val contextModule: ContextModule
        val advertisementFrameworks: AdvertisementFrameworks
        val subscriptionsModule: SubscriptionsModule
        val issuesModule: IssuesModule
        val contextProvider: ContextProvider
        val appConfigProvider: Provider<AppConfig>
        val deviceIdentityProvider: Provider<DeviceIdentity>
        val settingsStoreProvider: Provider<SettingsStore>
        val databaseHelperProvider: Provider<DatabaseHelper>
        val dataSourceStoreProvider: Provider<DataSourceStore>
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
        val trackerSetFactory: TrackerSetFactory
        val compositeAnalyticsTrackerProvider: Provider<CompositeAnalyticsTracker>
        val autoTranslationRepositoryProvider: Provider<AutoTranslationRepository>
        val serverConfigProvider: Provider<ServerConfig>
        val resourceUrlDownloaderProvider: Provider<ResourceUrlDownloader>
        val resourcesManagerProvider: Provider<ResourcesManager>
        val permissionCheckerProvider: Provider<ContextPermissionChecker>
        val contextHolderProvider: Provider<ContextHolder>
        val searchDatabaseProvider: Provider<SearchDatabase>
        val crashlyticsLoggerProvider: Provider<CrashlyticsLogger>
        val errorCallbackProvider: Provider<ErrorCallback>
        val feedRegistryProvider: Provider<FeedRegistry>
        val appInfoProvider: Provider<AppInfo>
        val serviceClientProvider: Provider<ServiceClient>
        val adsRepositoryProvider: Provider<AdsRepository>
        val sharingUseCaseProvider: SharingUseCaseProvider
        val shareManagerProvider: Provider<ShareManager>
        val preferencesFactory: ContextOnlyProvider
        val onlineServicesApiProvider: Provider<OnlineServicesApi>
        val onlineServicesProvider: Provider<OnlineServices>
        val catalogSourceFactory: CatalogSourceFactory
        val catalogSourceProvider: Provider<CatalogSource>
        val myLibraryProvider: Provider<MyLibrary>
        val bundleManagerProvider: Provider<BundleManager>
        val articleLayoutSizeProvider: Provider<LayoutSize>
        val feedLayoutSizeProvider: Provider<LayoutSize>
        val statisticsSourceFactory: StatisticsSourceFactory
        val statisticsSenderProvider: Provider<StatisticsSender>
        val readerStatePresenterProvider: Provider<ReaderStatePresenter>
        val articleCollectionsRepositoryProvider: Provider<ArticleCollectionsRepository>
        val commentsRepositoryProvider: Provider<CommentsRepository>
        val votesRepositoryProvider: Provider<VotesRepository>
        val advertisementViewBuilderFactory: AdvertisementViewBuilderFactory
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
        val deepLinkHandlerFactory: DeepLinkHandlerFactory
        val purchaseClientProvider: Provider<PurchaseClient>
        val subscriptionsSourceFactory: SubscriptionsSourceFactory
        val subscriptionsMapperProvider: Provider<SubscriptionsMapper>
        val subscriptionRepositoryProvider: Provider<SubscriptionRepository>

        /**
         * Every provider is built here, after the providers it takes as arguments. These are vals,
         * so moving a line above one of its dependencies fails to compile rather than passing a
         * null. Wrapping a factory in DoubleCheck.provider makes it create its object at most once
         * per component, on first get(), even under concurrent calls. Construction of the objects
         * themselves is therefore deferred; only the factory graph is built here.
         */
        init {
            this.contextModule = contextModule
            this.advertisementFrameworks = advertisementFrameworks
            this.subscriptionsModule = subscriptionsModule
            this.issuesModule = issuesModule
            contextProvider = ContextProvider(contextModule)
            // AppConfig is a dependency of most providers below. It must stay among the first
            // assignments so they can reference it.
            appConfigProvider = DoubleCheck.provider(ContextAppProvider(contextProvider))
            deviceIdentityProvider = DoubleCheck.provider(ContextOnlyProvider2(contextProvider))
            settingsStoreProvider = DoubleCheck.provider(
                ContextTripleProvider(contextProvider, appConfigProvider, deviceIdentityProvider)
            )
            databaseHelperProvider = DoubleCheck.provider(
                DatabaseHelperFactory(contextProvider, settingsStoreProvider, deviceIdentityProvider, appConfigProvider)
            )
            // The InstanceHolder.INSTANCE factories take no dependencies. DoubleCheck still limits
            // each of them to one object per component.
            dataSourceStoreProvider = DoubleCheck.provider(DataSourceStoreFactory.InstanceHolder.INSTANCE)
            serviceCacheProvider = DoubleCheck.provider(
                ServiceCacheFactory(
                    contextProvider,
                    databaseHelperProvider,
                    deviceIdentityProvider,
                    appConfigProvider,
                    dataSourceStoreProvider
                )
            )
            gsonProvider = DoubleCheck.provider(GsonFactory(appModule))
            // This factory is local because only the scoped provider on the next line uses it. It
            // is not exposed as a field.
            val nightEditionCacheFactory = NightEditionCacheFactory(contextProvider, gsonProvider)
            nightEditionCacheProvider = DoubleCheck.provider(ItemProviderFactory(nightEditionCacheFactory, 1))
            newspaperGroupDaoProvider = DoubleCheck.provider(NewspaperGroupDaoFactory(databaseHelperProvider))
            catalogRepositoryProvider = DoubleCheck.provider(
                CatalogRepositoryFactory(
                    serviceCacheProvider,
                    nightEditionCacheProvider,
                    appConfigProvider,
                    newspaperGroupDaoProvider
                )
            )
            connectivityCheckerProvider = DoubleCheck.provider(ConnectivityCheckerFactory(appConfigProvider))
            serviceReachabilityProvider = DoubleCheck.provider(
                ServiceReachabilityFactory(connectivityCheckerProvider, serviceCacheProvider)
            )
            signInProvidersProvider = DoubleCheck.provider(SignInProvidersFactory(contextProvider, serviceCacheProvider))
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
                NavigationBarControllerFactory(navigationModule, appConfigProvider, navigationRouterProvider)
            )
            // The authorization context factory is unscoped and local. AuthorizationManager is
            // scoped, so it reads the context only once, when it is first created.
            val authorizationContextFactory = AuthorizationContextFactory(contextModule)
            authorizationManagerProvider = DoubleCheck.provider(
                AuthorizationManagerFactory(
                    settingsStoreProvider,
                    deviceIdentityProvider,
                    serviceCacheProvider,
                    authorizationContextFactory
                )
            )
            userNotifierProvider = DoubleCheck.provider(UserNotifierFactory.InstanceHolder.INSTANCE)
            remoteConfigProvider = DoubleCheck.provider(ContextCoreProvider(contextProvider, serviceCacheProvider))
            hotspotManagerProvider = DoubleCheck.provider(
                HotspotManagerFactory(
                    contextProvider,
                    serviceReachabilityProvider,
                    appConfigProvider,
                    settingsStoreProvider,
                    userNotifierProvider,
                    remoteConfigProvider
                )
            )
            // The hotspot tracker reuses the scoped HotspotManager. The tracker and
            // getHotspotManager() therefore share one manager.
            val hotspotTrackerFactory = FeedProvider(hotspotManagerProvider)
            trackerSetFactory = TrackerSetFactory(contextModule, hotspotTrackerFactory)
            // Set of analytics trackers contributed by the tracker set factory
            val setFactoryInit = SetFactory.c
            // The tracker set has no single-element contributions. Every element comes from the
            // one collection provider added below.
            val individualProviders = Collections.emptyList<Provider<Any>>()
            // The capacity of 1 matches the single collection provider added next. Adding more
            // contributors only costs a resize.
            val collectionProviders = ArrayList<Provider<Collection<Any>>>(1)
            collectionProviders.add(trackerSetFactory)
            // Each get() on the set factory asks trackerSetFactory for its collection again. Only
            // the DoubleCheck around the composite tracker makes the resulting set be read once.
            val trackerSet = SetFactory(individualProviders, collectionProviders)
            // The composite tracker is the single scoped holder of the analytics set.
            // ShareManager, AutoTranslationRepository, ShareDialog and AppContext all receive this
            // same instance.
            compositeAnalyticsTrackerProvider = DoubleCheck.provider(FavouritesSetProvider(trackerSet))
            autoTranslationRepositoryProvider = DoubleCheck.provider(
                AutoTranslationRepositoryFactory(appConfigProvider, settingsStoreProvider, compositeAnalyticsTrackerProvider)
            )
            serverConfigProvider = DoubleCheck.provider(ServerConfigFactory(contextModule, contextProvider))
            resourceUrlDownloaderProvider = DoubleCheck.provider(
                ResourceUrlDownloaderFactory(contextProvider, deviceIdentityProvider, serviceCacheProvider)
            )
            resourcesManagerProvider = DoubleCheck.provider(ResourcesManagerFactory(systemServicesModule, contextProvider))
            permissionCheckerProvider = DoubleCheck.provider(PermissionCheckerFactory(systemServicesModule, contextProvider))
            contextHolderProvider = DoubleCheck.provider(ContextHolderFactory(systemServicesModule, contextProvider))
            searchDatabaseProvider = DoubleCheck.provider(SearchDatabaseFactory(contextModule, databaseHelperProvider))
            crashlyticsLoggerProvider = DoubleCheck.provider(CrashlyticsLoggerFactory(0, appConfigProvider))
            errorCallbackProvider = DoubleCheck.provider(ErrorCallbackFactory(contextModule, crashlyticsLoggerProvider))
            feedRegistryProvider = DoubleCheck.provider(
                FeedRegistryFactory(contextModule, contextProvider, serviceCacheProvider)
            )
            appInfoProvider = DoubleCheck.provider(AppInfoFactory(contextModule))
            serviceClientProvider = DoubleCheck.provider(
                ServiceClientFactory(contextModule, contextProvider, appInfoProvider, serverConfigProvider)
            )
            adsRepositoryProvider = DoubleCheck.provider(
                ContextFactory(contextProvider, appConfigProvider, serviceCacheProvider)
            )
            // SharingUseCaseProvider is not wrapped in DoubleCheck. Only ShareManager, which is
            // scoped, keeps the value it produces.
            sharingUseCaseProvider = SharingUseCaseProvider(sharingUseCases, appConfigProvider)
            shareManagerProvider = DoubleCheck.provider(
                ShareManagerFactory(sharingUseCaseProvider, catalogRepositoryProvider, compositeAnalyticsTrackerProvider)
            )
            // ContextOnlyProvider is unscoped, so each get() through it produces a new object.
            // catalogSourceFactory is its only consumer here.
            preferencesFactory = ContextOnlyProvider(contextProvider)
            onlineServicesApiProvider = DoubleCheck.provider(
                OnlineServicesApiFactory(appModule, contextProvider, deviceIdentityProvider, gsonProvider)
            )
            onlineServicesProvider = DoubleCheck.provider(IndexedProviderFactory(appModule, onlineServicesApiProvider, 0))
            catalogSourceFactory = CatalogSourceFactory(
                preferencesFactory,
                onlineServicesProvider,
                serviceCacheProvider,
                serviceReachabilityProvider,
                0
            )
            // catalogSourceFactory is kept both unwrapped and wrapped. Code that calls the factory
            // directly gets a fresh CatalogSource each time, while catalogSourceProvider hands out
            // one shared instance.
            catalogSourceProvider = DoubleCheck.provider(catalogSourceFactory)
            myLibraryProvider = DoubleCheck.provider(MyLibraryFactory(serviceCacheProvider))
            bundleManagerProvider = DoubleCheck.provider(BundleManagerFactory(contextProvider, feedRegistryProvider))
            // The article and feed layout sizes are two separate scoped providers of the same
            // type. Mixing them up still compiles, so keep the feed one for feeds and lists.
            articleLayoutSizeProvider = DoubleCheck.provider(ArticleLayoutSizeFactory(layoutModule, contextProvider))
            feedLayoutSizeProvider = DoubleCheck.provider(FeedLayoutSizeFactory(layoutModule, contextProvider))
            statisticsSourceFactory = StatisticsSourceFactory(serviceReachabilityProvider, 0)
            statisticsSenderProvider = DoubleCheck.provider(StatisticsSenderFactory(statisticsSourceFactory))
            readerStatePresenterProvider = DoubleCheck.provider(
                ReaderStatePresenterFactory(
                    serviceReachabilityProvider,
                    hotspotManagerProvider,
                    appConfigProvider,
                    autoTranslationRepositoryProvider
                )
            )
            articleCollectionsRepositoryProvider = DoubleCheck.provider(
                ArticleCollectionsRepositoryFactory.InstanceHolder.INSTANCE
            )
            commentsRepositoryProvider = DoubleCheck.provider(CommentsRepositoryFactory(serviceCacheProvider))
            votesRepositoryProvider = DoubleCheck.provider(VotesRepositoryFactory.InstanceHolder.INSTANCE)
            // AdvertisementViewBuilderFactory is unscoped. Each Lazy built from it in
            // inject(AppContext) memoizes only its own value, not one shared across the component.
            advertisementViewBuilderFactory = AdvertisementViewBuilderFactory(advertisementFrameworks, appConfigProvider)
            newspapersToCountriesSchemaProvider = DoubleCheck.provider(
                NewspapersToCountriesSchemaFactory.InstanceHolder.INSTANCE
            )
            categoryLinkDaoProvider = DoubleCheck.provider(CategoryLinkDaoFactory.InstanceHolder.INSTANCE)
            // Issue article DAOs come from the database helper through IndexedProviderFactory.
            // This is one of two uses of that factory; the other is with appModule.
            issueArticlesDaoProvider = DoubleCheck.provider(
                IndexedProviderFactory(contextModule, databaseHelperProvider, 1)
            )
            downloadedArticlesReaderProvider = DoubleCheck.provider(
                DownloadedArticlesReaderFactory(issueArticlesDaoProvider)
            )
            articleTrackerProvider = DoubleCheck.provider(ArticleTrackerFactory(contextProvider))
            purchaseSyncerProvider = DoubleCheck.provider(PurchaseSyncerFactory(serviceClientProvider, appInfoProvider))
            cacheDataSourceProvider = DoubleCheck.provider(CacheDataSourceFactory.InstanceHolder.INSTANCE)
            accountProfileParserProvider = DoubleCheck.provider(AccountProfileParserFactory.InstanceHolder.INSTANCE)
            registrationFieldParserProvider = DoubleCheck.provider(
                RegistrationFieldParserFactory.InstanceHolder.INSTANCE
            )
            ccDataUpdateMapperProvider = DoubleCheck.provider(CcDataUpdateMapperFactory.InstanceHolder.INSTANCE)
            userProfileRepositoryProvider = DoubleCheck.provider(
                UserProfileRepositoryFactory(
                    purchaseSyncerProvider,
                    cacheDataSourceProvider,
                    accountProfileParserProvider,
                    registrationFieldParserProvider,
                    ccDataUpdateMapperProvider
                )
            )
            remoteConfigApplierProvider = DoubleCheck.provider(
                ContextServiceProvider(contextProvider, appConfigProvider, remoteConfigProvider)
            )
            // DeepLinkHandlerFactory is unscoped. Only the Lazy given to AppContext memoizes its
            // result.
            deepLinkHandlerFactory = DeepLinkHandlerFactory(appConfigProvider, myLibraryProvider, resourcesManagerProvider)
            purchaseClientProvider = DoubleCheck.provider(PurchaseClientFactory(serviceClientProvider))
            // SubscriptionsSourceFactory is unscoped. SubscriptionRepository, which is scoped, is
            // its only consumer and keeps the first source it gets.
            subscriptionsSourceFactory = SubscriptionsSourceFactory(subscriptionsModule, serviceCacheProvider)
            subscriptionsMapperProvider = DoubleCheck.provider(SubscriptionsMapperFactory.InstanceHolder.INSTANCE)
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

        override fun getAppConfig(): AppConfig = appConfigProvider.get()

        /**
         * Each inject method overwrites the target's fields on every call. Injecting twice is
         * harmless and yields the same scoped instances.
         */
        override fun inject(feed: BookmarksFeed) {
            feed.layoutSize = feedLayoutSizeProvider.get()
        }

        override fun getContextHolder(): ContextHolder = contextHolderProvider.get()

        override fun getHotspotManager(): HotspotManager = hotspotManagerProvider.get()

        /**
         * This is not cached: every call builds a new PurchaseConfig, mappers and
         * IssuesRepository. It shares only the scoped AppConfig, DeviceIdentity and ServiceClient.
         * It throws if the context module holds no context.
         */
        override fun getIssuesRepository(): IssuesRepository {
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
         * This throws rather than returning null when the context module has no context.
         */
        override fun getContext(): Context {
            val context = contextModule.context
            Preconditions.checkNotNullFromComponent(context)
            return context
        }

        override fun getAppInfo(): AppInfo = appInfoProvider.get()

        override fun getSettingsStore(): SettingsStore = settingsStoreProvider.get()

        override fun getDeviceIdentity(): DeviceIdentity = deviceIdentityProvider.get()

        override fun getResourceUrlDownloader(): ResourceUrlDownloader = resourceUrlDownloaderProvider.get()

        override fun getFeedRegistry(): FeedRegistry = feedRegistryProvider.get()

        override fun inject(loader: CollectionLoader) {
            loader.articleCollectionsRepository = articleCollectionsRepositoryProvider.get()
        }

        override fun getCatalogRepository(): CatalogRepository = catalogRepositoryProvider.get()

        override fun showAddComment(view: AddCommentView) {
            view.commentsRepository = commentsRepositoryProvider.get()
        }

        override fun inject(list: IssueArticleList) {
            list.layoutSize = feedLayoutSizeProvider.get()
        }

        override fun getAutoTranslationRepository(): AutoTranslationRepository = autoTranslationRepositoryProvider.get()

        /**
         * ArticleCollectionsRepository is scoped, so this block, SmartPopupWindow, the loaders and
         * AppContext all share one repository.
         */
        override fun showArticleTools(block: ArticleToolsBlock) {
            block.articleCollectionsRepository = articleCollectionsRepositoryProvider.get()
            block.appConfig = appConfigProvider.get()
            block.settingsStore = settingsStoreProvider.get()
            block.serviceCache = serviceCacheProvider.get()
        }

        override fun inject(dialog: ShareDialog) {
            dialog.settingsStore = settingsStoreProvider.get()
            dialog.analyticsTracker = compositeAnalyticsTrackerProvider.get()
        }

        override fun getDatabaseHelper(): DatabaseHelper = databaseHelperProvider.get()

        override fun getServiceClient(): ServiceClient = serviceClientProvider.get()

        override fun getServiceCache(): ServiceCache = serviceCacheProvider.get()

        /**
         * Each injection builds a fresh DeepLinkResolver with a new StartupTask. Only its config,
         * library and resources manager are shared.
         */
        override fun inject(activity: DeepLinkActivity) {
            activity.deepLinkResolver = DeepLinkResolver(
                appConfigProvider.get(),
                myLibraryProvider.get(),
                resourcesManagerProvider.get(),
                StartupTask()
            )
        }

        override fun getPermissionChecker(): ContextPermissionChecker = permissionCheckerProvider.get()

        override fun inject(screen: AuthorizationScreen) {
            screen.authorizationManager = authorizationManagerProvider.get()
            screen.serviceCache = serviceCacheProvider.get()
            screen.deviceIdentity = deviceIdentityProvider.get()
            screen.settingsStore = settingsStoreProvider.get()
            screen.navigationRouter = navigationRouterProvider.get()
        }

        /**
         * A new TrialEligibilityService is made per call around the shared ServiceCache.
         * inject(TrialPresenter) therefore gives each presenter its own one.
         */
        override fun getTrialEligibilityService(): TrialEligibilityService {
            val serviceCache = serviceCacheProvider.get()
            return TrialEligibilityService(serviceCache)
        }

        override fun getAuthorizationManager(): AuthorizationManager = authorizationManagerProvider.get()

        override fun getResourcesManager(): ResourcesManager = resourcesManagerProvider.get()

        override fun getMyLibrary(): MyLibrary = myLibraryProvider.get()

        override fun getServerConfig(): ServerConfig = serverConfigProvider.get()

        override fun inject(loader: PageSetLoader) {
            loader.articleCollectionsRepository = articleCollectionsRepositoryProvider.get()
        }

        override fun inject(loader: ProfileFeedLoader) {
            loader.layoutSize = feedLayoutSizeProvider.get()
        }

        /**
         * The advertisement builder is chosen per call by getArticleViewBuilder. An
         * ArticleDetailsHelper is created for each view, and the remaining fields are shared
         * scoped instances.
         */
        override fun showArticleDetails(view: ArticleDetailsView) {
            view.advertisementViewBuilder = getArticleViewBuilder()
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
         * The context is checked first so that a missing context throws before any field is set.
         * Fields read with get() are created now, which can construct their whole dependency
         * chain. Fields given DoubleCheck.lazy wait until first use. Lazies over scoped providers
         * still resolve to the component's single instance.
         */
        override fun inject(appContext: AppContext) {
            val context = contextModule.context
            Preconditions.checkNotNullFromComponent(context)
            appContext.context = context
            appContext.settingsStore = DoubleCheck.lazy(settingsStoreProvider)
            appContext.databaseHelper = databaseHelperProvider.get()
            appContext.myLibrary = DoubleCheck.lazy(myLibraryProvider)
            appContext.resourceUrlDownloader = DoubleCheck.lazy(resourceUrlDownloaderProvider)
            appContext.advertisementViewBuilder = DoubleCheck.lazy(advertisementViewBuilderFactory)
            appContext.userNotifier = DoubleCheck.lazy(userNotifierProvider)
            appContext.appConfig = DoubleCheck.lazy(appConfigProvider)
            appContext.newspapersToCountriesSchema = DoubleCheck.lazy(newspapersToCountriesSchemaProvider)
            appContext.categoryLinkDao = DoubleCheck.lazy(categoryLinkDaoProvider)
            appContext.navigationRouter = DoubleCheck.lazy(navigationRouterProvider)
            appContext.navigationBarController = DoubleCheck.lazy(navigationBarControllerProvider)
            appContext.catalogRepository = DoubleCheck.lazy(catalogRepositoryProvider)
            appContext.newspaperGroupDao = DoubleCheck.lazy(newspaperGroupDaoProvider)
            appContext.searchDatabase = DoubleCheck.lazy(searchDatabaseProvider)
            appContext.downloadedArticlesReader = DoubleCheck.lazy(downloadedArticlesReaderProvider)
            // These eager gets construct the analytics set, the crash logger, and the reader state
            // presenter with its hotspot and translation dependencies during injection.
            appContext.analyticsTracker = compositeAnalyticsTrackerProvider.get()
            appContext.errorCallback = errorCallbackProvider.get()
            appContext.articleTracker = DoubleCheck.lazy(articleTrackerProvider)
            appContext.statisticsSender = DoubleCheck.lazy(statisticsSenderProvider)
            appContext.hotspotManager = DoubleCheck.lazy(hotspotManagerProvider)
            appContext.readerStatePresenter = readerStatePresenterProvider.get()
            appContext.deviceIdentity = deviceIdentityProvider.get()
            appContext.serviceCache = DoubleCheck.lazy(serviceCacheProvider)
            appContext.serviceReachability = DoubleCheck.lazy(serviceReachabilityProvider)
            appContext.authorizationManager = DoubleCheck.lazy(authorizationManagerProvider)
            appContext.articleCollectionsRepository = articleCollectionsRepositoryProvider.get()
            appContext.userProfileRepository = DoubleCheck.lazy(userProfileRepositoryProvider)
            appContext.layoutSize = DoubleCheck.lazy(feedLayoutSizeProvider)
            appContext.adsRepository = adsRepositoryProvider.get()
            appContext.feedRegistry = feedRegistryProvider.get()
            // Getting the catalog source here builds the online services API and Gson eagerly.
            appContext.catalogSource = catalogSourceProvider.get()
            appContext.signInProviders = DoubleCheck.lazy(signInProvidersProvider)
            appContext.remoteConfig = DoubleCheck.lazy(remoteConfigProvider)
            appContext.remoteConfigApplier = DoubleCheck.lazy(remoteConfigApplierProvider)
            appContext.deepLinkHandler = DoubleCheck.lazy(deepLinkHandlerFactory)
            appContext.shareManager = shareManagerProvider.get()
        }

        override fun inject(feed: CategoryFeed) {
            feed.layoutSize = feedLayoutSizeProvider.get()
        }

        override fun getCompositeAnalyticsTracker(): CompositeAnalyticsTracker = compositeAnalyticsTrackerProvider.get()

        override fun getAdsRepository(): AdsRepository = adsRepositoryProvider.get()

        override fun inject(popup: SmartPopupWindow) {
            popup.articleCollectionsRepository = articleCollectionsRepositoryProvider.get()
            popup.appConfig = appConfigProvider.get()
        }

        override fun inject(controller: VoteBarController) {
            controller.votesRepository = votesRepositoryProvider.get()
        }

        // Picks the advertisement framework that matches the current build
        override fun getArticleViewBuilder(): AdvertisementViewBuilder {
            val appConfig = appConfigProvider.get()
            val frameworks = advertisementFrameworks
            val viewBuilder: AdvertisementViewBuilder
            if (appConfig.appBuild.useAdMob) {
                viewBuilder = frameworks.adMobAdvertisementFramework
            } else {
                viewBuilder = frameworks.adManagerAdvertisementFramework
            }
            Preconditions.checkNotNullFromComponent(viewBuilder)
            return viewBuilder
        }

        override fun getNavigationRouter(): NavigationRouter = navigationRouterProvider.get()

        override fun inject(feed: TopNewsFeed) {
            feed.layoutSize = feedLayoutSizeProvider.get()
        }

        /**
         * The eligibility service is new per presenter, while the subscription and user profile
         * repositories are shared component-wide.
         */
        override fun inject(presenter: TrialPresenter) {
            presenter.trialEligibilityService = getTrialEligibilityService()
            presenter.subscriptionRepository = subscriptionRepositoryProvider.get()
            presenter.userProfileRepository = userProfileRepositoryProvider.get()
        }

        override fun getArticleLayoutSize(): LayoutSize = articleLayoutSizeProvider.get()

        override fun showCommentsThread(view: BaseCommentsThreadView) {
            view.commentsRepository = commentsRepositoryProvider.get()
            view.appConfig = appConfigProvider.get()
        }

        override fun getBundleManager(): BundleManager = bundleManagerProvider.get()

        override fun getSignInProviders(): SignInProviders = signInProvidersProvider.get()
    }

    /**
     * Each builder() call returns an independent Builder. Each component it builds has its own set
     * of singletons.
     */
    companion object {
        @JvmStatic
        fun builder(): Builder {
            return Builder()
        }
    }
}
