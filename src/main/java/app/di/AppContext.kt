/*
 * Builds and holds the app-wide dependency container. Construction sets process-global state in
 * this order: logging and crash handling once per process, the Rx error handler, a database and
 * directory name taken from the package, storage and connectivity receivers, request settings and
 * server keys, a TLS check, and two event subscriptions on the IO scheduler. The companion's
 * instance is the current container, and getOrCreateInstance swaps it when the application
 * changes, calling release on the old one first. The Lazy fields are lateinit and are set from
 * outside after construction, so any getter that calls get on them fails until they are set.
 */
package app.di

import dagger.Lazy
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import ads.AdsRepository
import app.ads.AdvertisementViewBuilder
import analytics3.CompositeAnalyticsTracker
import social.ArticleCollectionsRepository
import app.gallery.SleepAwareActivity
import reactive.ValueRelay
import app.catalog3.CatalogSource
import app.catalog3.ServiceSubscriptions
import app.catalog3.SignInProviders
import app.context.NavigationBarController
import app.context.NavigationRouter
import app.core.ServiceReachability
import app.core.DatabaseHelper
import app.core.NetworkChangeReceiver
import app.core.NetworkUtils
import app.core.OrderHelper
import app.core.PendingActionsRunner
import app.core.StorageStateReceiver
import app.core.StorageUtils
import app.core.UserNotifier
import app.crashlog.ErrorCallback
import app.db.CatalogRepository
import app.db.CategoryLinkDao
import app.db.NewspaperGroupDao
import app.db.NewspapersToCountriesSchema
import dimens.DeviceUtils
import app.download.DownloadController
import app.download.DownloadServiceClient
import app.download2.ResourceUrlDownloader
import app.pagepreview.LayoutSize
import io.reactivex.plugins.RxJavaPlugins
import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import app.files.PassThroughRichMediaResolver
import app.files.RichMediaLinkResolver
import app.flags.ServiceFlagHandler
import app.handlers.AuthorizationManager
import app.hotspot.HotspotManager
import app.mirovik.presenter.ReaderStatePresenter
import app.identity.InstallationId
import app.mylibrary.OpenIssueController
import app.article2.PageLayoutFactory
import library.MyLibrary
import logging.Logger2
import app.accounts.migration.ConflictPolicy
import app.accounts.migration.DefaultAccountMigration
import app.accounts.migration.ServiceCallFactory
import util.HandlerUtils
import app.issues.UserProfileRepository
import app.catalog.DownloadedArticlesReader
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import app.search.SearchDatabase
import com.google.android.gms.security.ProviderInstaller
import app.api.HttpRequestHelper as ServiceRequest
import instantapp.InstantAppUtils
import app.settings3.AppConfig
import app.settings3.RemoteConfig
import app.settings3.DeviceIdentity
import app.settings3.RemoteConfigApplier
import app.settings3.SettingsStore
import app.torvilin.ShareManager
import app.stats.EventSubscriptions
import app.tracking.StatisticsSender
import io.reactivex.subjects.BehaviorSubject
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.analytics.customprofiles.ArticleTracker
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileEventSubscriber
import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebLinkExtender
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext
import ui.FileLogTree

class AppContext(appContext: Context) : AppComponent3() {

    /** The application this container was made for (getOrCreateInstance). */
    private val application: Context = appContext.applicationContext ?: appContext

    /** The context the receivers were registered with. */
    private val receiverContext: Context = appContext

    /**
     * Kept per container so that release unregisters the same receiver object that this container
     * registered in init.
     */
    private val networkReceiver = NetworkChangeReceiver()

    /**
     * Holds the disposables of the two event subscriptions made in init. release removes each one
     * from the global EventSubscriptions and disposes it, so a replaced container stops handling
     * events.
     */
    private val eventDisposables = ArrayList<Disposable>()

    /**
     * These lateinit fields are assigned from outside after construction, and reading one before
     * then throws UninitializedPropertyAccessException. Each Lazy creates its value on the first
     * get and returns that same value afterwards.
     */
    lateinit var authorizationManagerProvider: Lazy<AuthorizationManager>
    lateinit var userProfileRepositoryProvider: Lazy<UserProfileRepository>
    lateinit var deepLinkResolverProvider: Lazy<DeepLinkResolver>
    /**
     * Assigned by setBilling, which also stores the same object in alerts.
     */
    lateinit var billingClient: PageLayoutFactory
    lateinit var openIssueControllerProvider: Lazy<OpenIssueController>
    lateinit var pageLayoutFactoryProvider: Lazy<PageLayoutFactory>
    lateinit var userNotifierProvider: Lazy<UserNotifier>
    lateinit var newspaperGroupDaoProvider: Lazy<NewspaperGroupDao>
    lateinit var navigationRouterProvider: Lazy<NavigationRouter>
    lateinit var navigationBarControllerProvider: Lazy<NavigationBarController>
    lateinit var articleTrackerProvider: Lazy<ArticleTracker>
    lateinit var advertisementViewBuilderProvider: Lazy<AdvertisementViewBuilder>
    lateinit var hotspotManagerProvider: Lazy<HotspotManager>
    lateinit var resourceUrlDownloader: Lazy<ResourceUrlDownloader>
    lateinit var layoutSize: Lazy<LayoutSize>

    init {
        // The companion flag makes this block run once per process. A later container built by
        // getOrCreateInstance skips it, so no second log tree is planted and the crash handler is
        // not wrapped again.
        if (!loggingInstalled) {
            loggingInstalled = true
            val logTree = FileLogTree(appContext)
            Logger2.root.plant(logTree)
            // The previous default handler is captured and passed to the logging handler that
            // replaces it.
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(
                LoggingUncaughtExceptionHandler(defaultUncaughtExceptionHandler)
            )
        }
        // Unlike logging, the Rx error handler is set by every container, replacing the previous
        // one.
        RxJavaPlugins.setErrorHandler(GlobalErrorHandler())
        val packageName = appContext.packageName
        val packageParts = packageName.split(".")
        val smartEdition = appContext.resources.getBoolean(R.bool.smart_edition)
        // Example: with smart_edition true, a package a.b.c.d gives c, a package a.b gives b, and
        // a one-part package gives that part. With the flag false, the fixed name is used whatever
        // the package is.
        val appName = if (smartEdition && packageParts.size > 2) {
            packageParts[2]
        } else {
            if (smartEdition) {
                packageParts.last()
            } else {
                "PressReader"
            }
        }
        // Set before anything that reads it, because the storage directory name and the shared
        // preferences file below both use this value.
        AppConfig.databaseName = appName
        HandlerUtils.init()
        StorageUtils.appContext = appContext
        StorageUtils.storageReceiver = StorageStateReceiver()
        // Media mount broadcasts carry file URIs, so the filter needs the file data scheme to
        // match them.
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.intent.action.MEDIA_MOUNTED")
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED")
        intentFilter.addDataScheme("file")
        // A failed registration is logged and startup continues. release later ignores the
        // IllegalArgumentException that unregistering this receiver would then throw.
        try {
            appContext.registerReceiver(StorageUtils.storageReceiver, intentFilter)
        } catch (e: Exception) {
            val logger = Logger2.root
            logger.tag("DataStorage")
            logger.error(e)
        }
        // Called once directly, because the receiver only reacts to later mount and unmount
        // broadcasts.
        StorageUtils.onStorageStateChanged()
        StorageUtils.appDirName = AppConfig.databaseName
        DeviceUtils.refresh(appContext)
        // Each container creates a new subject with no initial value, so its subscribers receive
        // nothing until a connectivity value is pushed.
        NetworkUtils.connectedState = BehaviorSubject.create()
        NetworkUtils.forcedOffline = appContext.resources.getBoolean(R.bool.offline_mode)
        NetworkUtils.appContext = appContext
        // Registered on the context this container was built with, which release uses to
        // unregister it.
        appContext.registerReceiver(networkReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        val taskController = ServiceRequest.taskController
        ServiceRequest.installationId = InstallationId.get(appContext)
        // Read by every request: an instant app may not make them.
        ServiceRequest.isInstantApp = InstantAppUtils.isInstantApp(appContext)
        // Server keys map to service paths: Productive takes the server path resource and the
        // three test keys take relative paths. Productive is selected unless debug mode chooses
        // otherwise.
        val serviceEndpointMap = ServiceRequest.serverUrls
        serviceEndpointMap["Productive"] = appContext.getString(R.string.server_path)
        serviceEndpointMap["test/dq"] = "test/dq/services"
        serviceEndpointMap["test/devtester"] = "test/devtester-dq/services"
        serviceEndpointMap["test/qa"] = "test/qa/services"
        ServiceRequest.currentServerKey = "Productive"
        val sharedPreferences = appContext.getSharedPreferences(AppConfig.databaseName, 0)
        // When debug_mode is set in the preferences named after the database name, the stored
        // debug_mode.server_mode value replaces the server choice, falling back to Productive when
        // that key is absent.
        if (sharedPreferences.getBoolean("debug_mode", false)) {
            ServiceRequest.currentServerKey = sharedPreferences.getString("debug_mode.server_mode", "Productive")
        }
        try {
            // Only checks that TLS is available. When the platform lacks it, the error is reported
            // and the Play services security provider is installed, and an install failure is only
            // logged so startup still finishes.
            SSLContext.getInstance("TLS")
        } catch (e: NoSuchAlgorithmException) {
            Logger2.report(e)
            try {
                ProviderInstaller.installIfNeeded(appContext)
            } catch (installError: Exception) {
                val logger = Logger2.root
                logger.tag("ProviderInstaller")
                logger.w(installError)
            }
        }
        // Each disposable goes into both the global subscriptions and eventDisposables, so release
        // can remove exactly this container's two subscriptions. observeOn moves the handlers onto
        // the IO scheduler, off the emitting thread.
        val subscriptions = EventSubscriptions.subscriptions
        val eventBus = ValueRelay.DEFAULT
        val servicePairEventStream = eventBus.flowOf(ServicePairEvent::class.java)
        val scheduler = Schedulers.io()
        subscriptions.add(servicePairEventStream.observeOn(scheduler).subscribe(ProfileEventSubscriber(0)).also { eventDisposables.add(it) })
        subscriptions.add(eventBus.flowOf(ServiceFlagEvent::class.java).observeOn(scheduler).subscribe(ServiceFlagHandler()).also { eventDisposables.add(it) })
    }

    /**
     * Undoes init's registrations for a container being replaced. unregisterReceiver throws
     * IllegalArgumentException when a receiver is not registered, and that is ignored so the
     * remaining steps still run.
     */
    private fun release() {
        try {
            receiverContext.unregisterReceiver(StorageUtils.storageReceiver)
        } catch (e: IllegalArgumentException) {
        }
        try {
            receiverContext.unregisterReceiver(networkReceiver)
        } catch (e: IllegalArgumentException) {
        }
        for (disposable in eventDisposables) {
            EventSubscriptions.subscriptions.remove(disposable)
            disposable.dispose()
        }
    }

    /**
     * Synchronized on this container, so concurrent calls add their merge migrations one at a time
     * before the runner starts on the current instance.
     */
    @Synchronized
    fun scheduleMerge() {
        pendingActions.add(DefaultAccountMigration(ConflictPolicy.Merge))
        PendingActionsRunner.run(instance)
    }

    /**
     * Returns the pending actions collection itself, so callers also see migrations that
     * scheduleMerge queues later.
     */
    fun getPendingActions(): List<ServiceCallFactory> = pendingActions

    fun setNetworkState(client: DownloadServiceClient) {
        downloadService = client
    }

    fun setSessionStrategy(extender: KymWebLinkExtender) {
        richMediaResolver = extender
    }

    fun setEventTracker(repository: AdsRepository) {
        adsRepository = repository
    }

    fun setBilling(bridge: PageLayoutFactory) {
        billingClient = bridge
        alerts = bridge
    }

    /**
     * Getters backed by a Lazy resolve it on each call, so its field must be assigned first; after
     * the first call they return the same object.
     */
    override fun getStatisticsProvider(): AuthorizationManager = authorizationManagerProvider.get()

    override fun getPreferences(): DeviceIdentity = deviceIdentity

    override fun getSearchProvider(): HotspotManager = hotspotManagerProvider.get()

    override fun getLibraryProvider(): NavigationBarController = navigationBarControllerProvider.get()

    override fun getLibraryCache(): NavigationRouter = navigationRouterProvider.get()

    /** The catalog's repository, as the newspaper provider's holder names it. */
    val newspaperProvider: CatalogRepository get() = getBookDb()

    /**
     * Builds a new OrderHelper on each call and resolves most providers immediately.
     * articleTrackerProvider is passed as the Lazy itself, so the tracker is created only when
     * OrderHelper asks for it.
     */
    fun createNavigation(activity: Activity): OrderHelper {
        return OrderHelper(
            activity, getBookDb(), hotspotManagerProvider.get(), appConfigProvider.get(),
            myLibraryProvider.get(), navigationRouterProvider.get(), userNotifierProvider.get(),
            analyticsTracker, articleTrackerProvider, getBookRepository(), serviceSubscriptions
        )
    }

    /**
     * Each handler gets its own OrderHelper from createNavigation, while userNotifierProvider and
     * myLibraryProvider are passed unresolved.
     */
    override fun createDeepLinkHandler(activity: SleepAwareActivity): OpenIssueController {
        return OpenIssueController(
            activity, createNavigation(activity), navigationRouterProvider.get(),
            userNotifierProvider, myLibraryProvider
        )
    }

    override fun getShelfRepository(): ServiceSubscriptions = serviceSubscriptions

    override fun getBooksProvider(): UserNotifier = userNotifierProvider.get()

    override fun getArticleTracker(): ArticleTracker = articleTrackerProvider.get()

    companion object {
        // Static reference to the current container, which getOrCreateInstance replaces. It holds
        // a Context, which is why the lint warning is suppressed.
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var instance: AppContext? = null

        // Process-wide guard for the one-time logging setup in init; it is not reset when a
        // container is replaced.
        private var loggingInstalled = false

        /** The app's component; its callers run after App.onCreate made it. */
        @Synchronized
        fun current(): AppContext = instance!!

        // These aliases all go through current(), so each throws NullPointerException when no
        // container exists yet.
        val current: AppContext get() = current()

        fun getInstance(): AppContext = current()

        fun get(): AppContext = current()

        fun instance(): AppContext = current()

        // Synchronized on the companion so two callers cannot build two containers. When the
        // application is the same, it returns the existing container and does no other work.
        @Synchronized
        fun getOrCreateInstance(context: Context): AppContext {
            // Another application than the container's (a new process; each test's under
            // Robolectric) gets a container of its own, not the old one's context and receivers.
            if (instance == null || instance!!.application !== (context.applicationContext ?: context)) {
                // The storage listeners of the old application's objects go with its container.
                if (instance != null) StorageUtils.listeners.clear()
                // release runs before the new container's init, so the old receivers are
                // unregistered and the old event subscriptions disposed before new ones are
                // registered.
                instance?.release()
                instance = AppContext(context)
            }
            return instance!!
        }
    }
}
