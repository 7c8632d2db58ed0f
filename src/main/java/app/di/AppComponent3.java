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
    // END members
}
