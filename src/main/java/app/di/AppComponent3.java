package app.di;

import android.content.Context;

/**
 * The app's process-wide component as most of the code names it. {@link AppContext} is the one
 * that holds the services; this type declares what the callers read from it, and the one made
 * last is the current one.
 */
public abstract class AppComponent3 {
    public static AppComponent3 current;

    /** The application's context; Java callers read it as this field. */
    public Context appContext;

    protected AppComponent3() {
        current = this;
    }

    public static AppComponent3 current() {
        return current;
    }

    public static AppComponent3 getCurrent() {
        return current;
    }

    public static AppComponent3 getInstance() {
        return current;
    }

    public static AppComponent3 instance() {
        return current;
    }

    public static AppComponent3 inst() {
        return current;
    }

    public static AppComponent3 get() {
        return current;
    }

    public static AppComponent3 getComponent() {
        return current;
    }

    public static AppComponent3 appComponent() {
        return current;
    }

    public static AppComponent3 getOrNull() {
        return current;
    }

    public Context getContext() {
        return appContext;
    }

    public void setContext(Context context) {
        appContext = context;
    }

    public Context getAppContext() {
        return appContext;
    }

    /*
     * AppContext's members that callers read through this type; each is declared below (a field,
     * or a getter over the provider AppContext's component sets) once its type is in the build.
     * Still to come with their types:
     *   ads.AdsRepository adsRepository
     *   app.torvilin.ShareManager shareManager
     *   app.mirovik.presenter.ReaderStatePresenter readerStatePresenter
     *   social.ArticleCollectionsRepository articleCollectionsRepository
     *   app.catalog3.ServiceSubscriptions serviceSubscriptions
     *   app.context.NavigationRouter getLibraryCache()
     *   app.hotspot.HotspotManager getSearchProvider()
     *   app.core.UserNotifier getBooksProvider()
     *   app.context.NavigationBarController getLibraryProvider()
     *   app.handlers.AuthorizationManager getStatisticsProvider()
     *   app.catalog3.ServiceSubscriptions getShelfRepository()
     *   com.evsanor.pressreader.android.core.analytics.customprofiles.ArticleTracker getArticleTracker()
     */
    // BEGIN members (those whose types are in the build; AppContext has them all)
    public app.core.DatabaseHelper databaseHelper;
    public app.crashlog.ErrorCallback errorCallback;
    public app.settings3.DeviceIdentity deviceIdentity;
    public app.catalog3.CatalogSource catalogSource;
    /** The saved media elements' video layers (AppContext.setBilling sets it; IssueEndListener reads it). */
    public app.article2.PageLayoutFactory alerts;
    public analytics3.CompositeAnalyticsTracker analyticsTracker;

    // The services the app's component (app.di3.AppComponent) hands AppContext, each made on first use.
    public dagger.Lazy<app.settings3.AppConfig> appConfigProvider;
    public dagger.Lazy<app.settings3.SettingsStore> settingsStoreProvider;
    public dagger.Lazy<library.MyLibrary> myLibraryProvider;
    public dagger.Lazy<app.db.NewspapersToCountriesSchema> newspapersToCountriesSchemaProvider;
    public dagger.Lazy<app.db.CategoryLinkDao> categoryLinkDaoProvider;
    public dagger.Lazy<com.evsanor.pressreader.android.core.ServiceCache> serviceManagerProvider;
    public dagger.Lazy<app.db.CatalogRepository> booksRepositoryProvider;
    public dagger.Lazy<app.core.ServiceReachability> booksDbProvider;
    public dagger.Lazy<app.catalog.DownloadedArticlesReader> downloadedArticlesReaderProvider;
    public dagger.Lazy<app.search.SearchDatabase> searchDatabaseProvider;
    public dagger.Lazy<app.tracking.StatisticsSender> statisticsSenderProvider;
    public dagger.Lazy<app.catalog3.SignInProviders> signInProvidersProvider;
    public dagger.Lazy<app.settings3.RemoteConfig> appConfigHolderProvider;
    public dagger.Lazy<app.settings3.RemoteConfigApplier> remoteConfigApplierProvider;
    /** The download service's client (AppContext.setNetworkState). */
    public app.download.DownloadController downloadService;
    public app.files.RichMediaLinkResolver richMediaResolver = new app.files.PassThroughRichMediaResolver();
    /** The account migrations that wait for the next sign-in (a live list). */
    public final java.util.ArrayList<app.accounts.migration.ServiceCallFactory> pendingActions = new java.util.ArrayList<>();

    // The services below are the ones AppContext's component gives it; a bare component (as tests
    // make) holds none of them.
    public app.settings3.AppConfig getAppConfiguration() {
        return appConfigProvider.get();
    }

    public app.settings3.SettingsStore getUserSettings() {
        return settingsStoreProvider.get();
    }

    public library.MyLibrary getPressManager() {
        return myLibraryProvider.get();
    }

    /** The same settings under the names other callers use. */
    public app.settings3.AppConfig appConfiguration() {
        return getAppConfiguration();
    }

    public app.settings3.AppConfig appConfig() {
        return getAppConfiguration();
    }

    public app.settings3.AppConfig getAppConfig() {
        return getAppConfiguration();
    }

    public app.settings3.SettingsStore userSettings() {
        return getUserSettings();
    }

    public app.settings3.SettingsStore getSettingsStore() {
        return getUserSettings();
    }

    /** The sign-in state kept in the settings (the library sign-in's pending profile completion). */
    public app.settings3.SettingsStore getAuthSettings() {
        return getUserSettings();
    }

    public app.settings3.DeviceIdentity getPreferences() {
        return deviceIdentity;
    }

    /** The crash reporter that failures are handed to (callers name it the push service). */
    public app.crashlog.ErrorCallback getPushService() {
        return errorCallback;
    }

    public app.settings3.DeviceIdentity getGeneralInfo() {
        return getPreferences();
    }

    /** The rich media link resolver, set through AppContext.setSessionStrategy. */
    public app.files.RichMediaLinkResolver getSessionStrategy() {
        return richMediaResolver;
    }

    /** The rich media link resolver as the reader names it. */
    public app.files.RichMediaLinkResolver getRichMediaLinks() {
        return getSessionStrategy();
    }

    /** The newspapers_to_countries table; CatalogUpdater clears a service's rows through it. */
    public dagger.Lazy<app.db.NewspapersToCountriesSchema> getNewspapersToCountriesSchema() {
        return newspapersToCountriesSchemaProvider;
    }

    /** The service's category links (newspapers_to_categories). */
    public dagger.Lazy<app.db.CategoryLinkDao> getServiceRecordsSchema() {
        return categoryLinkDaoProvider;
    }

    /** Starts and stops the library's downloads (the download service's client). */
    public app.download.DownloadController getNetworkState() {
        return downloadService;
    }

    /** The account migrations the app registers (AppContext's pending actions). */
    public java.util.List<app.accounts.migration.ServiceCallFactory> getAccountSettingsMigrations() {
        return pendingActions;
    }
    /** The services (their settings, reachability, catalog) the requests are made for. */
    public com.evsanor.pressreader.android.core.ServiceCache getServiceManager() {
        return serviceManagerProvider.get();
    }

    /** The catalog database's newspapers and categories. */
    public app.db.CatalogRepository getBookDb() {
        return booksRepositoryProvider.get();
    }

    /** Whether each service can be reached (watches the network and the services' hosts). */
    public app.core.ServiceReachability getBooksDb() {
        return booksDbProvider.get();
    }

    /** The articles of the downloaded issues (issue_articles). */
    public dagger.Lazy<app.catalog.DownloadedArticlesReader> getSubscriptionProvider() {
        return downloadedArticlesReaderProvider;
    }

    /** The search index of the downloaded issues' text. */
    public app.search.SearchDatabase getDbAdapter() {
        return searchDatabaseProvider.get();
    }

    public analytics3.CompositeAnalyticsTracker getEventStorage() {
        return analyticsTracker;
    }

    /** The analytics trackers under the name the screens' event calls use. */
    public analytics3.CompositeAnalyticsTracker getAnalytics() {
        return analyticsTracker;
    }

    /** The analytics trackers as the order flow reports purchases to them. */
    public analytics3.CompositeAnalyticsTracker getPurchaseTracker() {
        return analyticsTracker;
    }

    /** The analytics trackers as the reader's navigation events name them. */
    public analytics3.ActivityNavigator getNavigator() {
        return analyticsTracker;
    }

    /** The same service cache under the names other callers use. */
    public com.evsanor.pressreader.android.core.ServiceCache serviceManager() {
        return getServiceManager();
    }

    public com.evsanor.pressreader.android.core.ServiceCache getServiceCache() {
        return getServiceManager();
    }

    public com.evsanor.pressreader.android.core.ServiceCache getAppServiceManager() {
        return getServiceManager();
    }

    /** The services the API requests are made for (the account migration reads it). */
    public com.evsanor.pressreader.android.core.ServiceCache getApiService() {
        return getServiceManager();
    }

    /** The services' reachability under the name other callers use. */
    public app.core.ServiceReachability getServiceReachability() {
        return getBooksDb();
    }

    /** The reading statistics sender. */
    public app.tracking.StatisticsSender getUsageStore() {
        return statisticsSenderProvider.get();
    }

    public app.catalog3.SignInProviders getBookRepository() {
        return signInProvidersProvider.get();
    }

    public app.settings3.RemoteConfigApplier getContentConfig() {
        return remoteConfigApplierProvider.get();
    }

    public app.settings3.RemoteConfig getRemoteConfig() {
        return appConfigHolderProvider.get();
    }

    // Members whose types come into the build with the services they name (AppContext holds them).
    public ads.AdsRepository adsRepository;
    public app.torvilin.ShareManager shareManager;
    public app.mirovik.presenter.ReaderStatePresenter readerStatePresenter;
    public social.ArticleCollectionsRepository articleCollectionsRepository;
    public app.catalog3.ServiceSubscriptions serviceSubscriptions;

    /** The app's component, made on first use from the application's context. */
    public static AppContext getOrCreate(Context context) {
        return AppContext.Companion.getOrCreateInstance(context);
    }

    public app.context.NavigationRouter getLibraryCache() {
        throw new IllegalStateException("no NavigationRouter in this component");
    }

    /** The same router under the names other callers use. */
    public app.context.NavigationRouter libraryCache() {
        return getLibraryCache();
    }

    public app.context.NavigationRouter getNavigationController() {
        return getLibraryCache();
    }

    public app.context.NavigationRouter navigationController() {
        return getLibraryCache();
    }

    public app.context.NavigationRouter navigation() {
        return getLibraryCache();
    }

    public app.context.NavigationRouter router() {
        return getLibraryCache();
    }

    public app.context.NavigationRouter navigationRouter() {
        return getLibraryCache();
    }

    public app.context.NavigationRouter getNavigationRouter() {
        return getLibraryCache();
    }

    public app.context.NavigationRouter getPageController() {
        return getLibraryCache();
    }

    public app.hotspot.HotspotManager getSearchProvider() {
        throw new IllegalStateException("no HotspotManager in this component");
    }

    /** The same hotspot manager under the name the settings and account screens use. */
    public app.hotspot.HotspotManager getHotspotManager() {
        return getSearchProvider();
    }

    /** Opens issues for an activity (a new controller each call). */
    public app.mylibrary.OpenIssueController createDeepLinkHandler(app.gallery.SleepAwareActivity activity) {
        throw new IllegalStateException("no OpenIssueController in this component");
    }

    /** The ads repository, set through AppContext.setEventTracker and read under that name. */
    public ads.AdsRepository getEventTracker() {
        return adsRepository;
    }

    /** The hotspot manager the home screen adds its status listener to. */
    public app.hotspot.HotspotManager getCacheManager() {
        return getSearchProvider();
    }

    public app.core.UserNotifier getBooksProvider() {
        throw new IllegalStateException("no UserNotifier in this component");
    }

    public app.context.NavigationBarController getLibraryProvider() {
        throw new IllegalStateException("no NavigationBarController in this component");
    }

    public app.handlers.AuthorizationManager getStatisticsProvider() {
        throw new IllegalStateException("no AuthorizationManager in this component");
    }

    public app.catalog3.ServiceSubscriptions getShelfRepository() {
        return serviceSubscriptions;
    }

    public com.evsanor.pressreader.android.core.analytics.customprofiles.ArticleTracker getArticleTracker() {
        throw new IllegalStateException("no ArticleTracker in this component");
    }

    /** Sets the smart popup's injected members (the app component's showFeedback). */
    public void inject(app.article3.SmartPopupWindow popup) {
        ComponentHolder.instance.showFeedback(popup);
    }

    /** Sets the page set loader's injected members (the app component's showPollResults). */
    public void inject(feed.collections.PageSetLoader loader) {
        ComponentHolder.instance.showPollResults(loader);
    }

    /**
     * The books' catalog service (AppComponent2's, a DefaultBooksRepository or the books-less
     * one); AppContext's booksRepositoryProvider is the newspapers' catalog repository.
     */
    public dagger.internal.Provider<app.catalog2.CatalogService> getBooksCatalogProvider() {
        return ((AppComponent2.AppComponentImpl) ConfigHolder.Holder.instance).catalogServiceProvider;
    }

    /** The app's dialogs (the user notifier) as the registration screens name them. */
    public app.core.UserNotifier getDialogHelper() {
        return getBooksProvider();
    }

    /** The same dialogs under the names the translation, sign-in and books screens use. */
    public app.core.UserNotifier getAlertDialogFactory() {
        return getBooksProvider();
    }

    public app.core.UserNotifier getDialogs() {
        return getBooksProvider();
    }

    public app.core.UserNotifier getUserNotifier() {
        return getBooksProvider();
    }

    public app.core.UserNotifier getLibraryActions() {
        return getBooksProvider();
    }

    /** The hotspot manager as the library thumbnails name it (its hotspot session). */
    public app.hotspot.HotspotManager getAccountInfo() {
        return getSearchProvider();
    }

    /** The router, as the radio (its shared objects) and the catalog menus name it. */
    public app.context.NavigationRouter objectStore() {
        return getLibraryCache();
    }

    public app.context.NavigationRouter getUiNavigationRouter() {
        return getLibraryCache();
    }

    /** A new book opener over the books' catalog service and the app's services. */
    public app.mylibrary.BookOpenHelper createServices() {
        return new app.mylibrary.BookOpenHelper(getBooksCatalogProvider().get(), getServiceManager());
    }

    /** The hotspot feature's switches over the app's hotspot manager (the hotspot access deep link turns it on). */
    public app.settings.FeatureToggles getProvider() {
        return new app.settings.MirovikSettingsImpl(getSearchProvider());
    }

    /** The articles' collections (read later, bookmarks) requests, as the read-later action names them. */
    public social.ArticleCollectionsRepository.Companion getNotificationManager() {
        return social.ArticleCollectionsRepository.Companion;
    }
    // END members
}
