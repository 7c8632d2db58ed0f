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
     * or an abstract getter AppContext implements) once its type is in the build:
     *   app.core.DatabaseHelper databaseHelper
     *   ads.AdsRepository adsRepository
     *   analytics3.CompositeAnalyticsTracker analyticsTracker
     *   app.torvilin.ShareManager shareManager
     *   app.settings3.DeviceIdentity deviceIdentity
     *   app.mirovik.presenter.ReaderStatePresenter readerStatePresenter
     *   social.ArticleCollectionsRepository articleCollectionsRepository
     *   app.crashlog.ErrorCallback errorCallback
     *   app.catalog3.CatalogSource catalogSource
     *   app.catalog3.ServiceSubscriptions serviceSubscriptions
     *   app.settings3.AppConfig getAppConfiguration()
     *   app.settings3.SettingsStore getUserSettings()
     *   com.evsanor.pressreader.android.core.ServiceCache getServiceManager()
     *   app.context.NavigationRouter getLibraryCache()
     *   library.MyLibrary getPressManager()
     *   app.db.CatalogRepository getBookDb()
     *   app.core.ServiceReachability getBooksDb()
     *   analytics3.CompositeAnalyticsTracker getEventStorage()
     *   app.settings3.DeviceIdentity getPreferences()
     *   app.hotspot.HotspotManager getSearchProvider()
     *   app.search.SearchDatabase getDbAdapter()
     *   app.core.UserNotifier getBooksProvider()
     *   app.context.NavigationBarController getLibraryProvider()
     *   app.handlers.AuthorizationManager getStatisticsProvider()
     *   app.catalog3.SignInProviders getBookRepository()
     *   app.catalog3.ServiceSubscriptions getShelfRepository()
     *   app.settings3.RemoteConfigApplier getContentConfig()
     *   com.evsanor.pressreader.android.core.analytics.customprofiles.ArticleTracker getArticleTracker()
     *   app.settings3.RemoteConfig getRemoteConfig()
     */
    // BEGIN members (those whose types are in the build; AppContext has them all)
    public app.core.DatabaseHelper databaseHelper;
    public app.crashlog.ErrorCallback errorCallback;
    public app.settings3.DeviceIdentity deviceIdentity;
    public app.catalog3.CatalogSource catalogSource;
    /** The saved media elements' video layers (AppContext.setBilling sets it; IssueEndListener reads it). */
    public app.article2.PageLayoutFactory alerts;

    // AppContext, the app's component, hands out the services below; a bare component (as tests
    // make) holds none of them.
    public app.settings3.AppConfig getAppConfiguration() {
        throw new IllegalStateException("no AppConfig in this component");
    }

    public app.settings3.SettingsStore getUserSettings() {
        throw new IllegalStateException("no SettingsStore in this component");
    }

    public library.MyLibrary getPressManager() {
        throw new IllegalStateException("no MyLibrary in this component");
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
        throw new IllegalStateException("no RichMediaLinkResolver in this component");
    }

    /** The rich media link resolver as the reader names it. */
    public app.files.RichMediaLinkResolver getRichMediaLinks() {
        return getSessionStrategy();
    }

    /** The newspapers_to_countries table; CatalogUpdater clears a service's rows through it. */
    public dagger.Lazy<app.db.NewspapersToCountriesSchema> getNewspapersToCountriesSchema() {
        throw new IllegalStateException("no NewspapersToCountriesSchema in this component");
    }

    /** The service's category links (newspapers_to_categories). */
    public dagger.Lazy<app.db.CategoryLinkDao> getServiceRecordsSchema() {
        throw new IllegalStateException("no CategoryLinkDao in this component");
    }

    /** Starts and stops the library's downloads (the download service's client). */
    public app.download.DownloadController getNetworkState() {
        throw new IllegalStateException("no DownloadController in this component");
    }

    /** The account migrations the app registers (AppContext's pending actions). */
    public java.util.List<app.accounts.migration.ServiceCallFactory> getAccountSettingsMigrations() {
        throw new IllegalStateException("no account migrations in this component");
    }
    /** The services (their settings, reachability, catalog) the requests are made for. */
    public com.evsanor.pressreader.android.core.ServiceCache getServiceManager() {
        throw new IllegalStateException("no ServiceCache in this component");
    }

    /** The catalog database's newspapers and categories. */
    public app.db.CatalogRepository getBookDb() {
        throw new IllegalStateException("no CatalogRepository in this component");
    }

    /** Whether each service can be reached (watches the network and the services' hosts). */
    public app.core.ServiceReachability getBooksDb() {
        throw new IllegalStateException("no ServiceReachability in this component");
    }

    /** The articles of the downloaded issues (issue_articles). */
    public dagger.Lazy<app.catalog.DownloadedArticlesReader> getSubscriptionProvider() {
        throw new IllegalStateException("no DownloadedArticlesReader in this component");
    }

    /** The search index of the downloaded issues' text. */
    public app.search.SearchDatabase getDbAdapter() {
        throw new IllegalStateException("no SearchDatabase in this component");
    }
    // END members
}
