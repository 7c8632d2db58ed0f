/*
 * Exposes app-wide objects through one getter each, every result marked non-null, for the
 * components and providers that build screens and view models. Getter names do not follow their
 * return types (getPrefs returns the AuthorizationManager, getImageLoader the ServerConfig), so
 * choose a getter by the type it returns. The default methods add more names that forward to those
 * getters, so an implementation supplies only the abstract getters and each alias returns whatever
 * its target returns.
 */
package app.di;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.core.ServiceCache;

import ads.AdsRepository;
import analytics3.CompositeAnalyticsTracker;
import app.ads.AdvertisementViewBuilder;
import app.api.TrialEligibilityService;
import app.bundles.BundleManager;
import app.catalog3.ServiceSubscriptions;
import app.catalog3.SignInProviders;
import app.context.NavigationRouter;
import app.core.ContextHolder;
import app.core.DatabaseHelper;
import app.core.ResourceProvider;
import app.download2.ResourceUrlDownloader;
import app.hotspot.HotspotManager;
import app.mirovik.presenter.AutoTranslationRepository;
import app.issues.IssuesRepository;
import app.network.client.ServerConfig;
import app.network.client.ServiceClient;
import app.handlers.AuthorizationManager;
import app.pagepreview.LayoutSize;
import app.permission.ContextPermissionChecker;
import app.settings3.AppConfig;
import app.settings3.DeviceIdentity;
import app.settings3.SettingsStore;
import app.task.AppInfo;
import app.db.CatalogRepository;
import library.MyLibrary;

public interface AppComponent {

    /**
     * AppComponentFactory.ContextProvider reads this without a null check, unlike the other
     * getters used there, which go through checkNotNullFromComponent.
     */
    @NonNull
    Context getContext();

    @NonNull
    ServiceCache getAppInstance();

    @NonNull
    MyLibrary getCacheManager();

    @NonNull
    AppConfig getAuthManager();

    @NonNull
    AuthorizationManager getPrefs();

    @NonNull
    ServiceSubscriptions getRouter();

    @NonNull
    TrialEligibilityService getLocaleHelper();

    @NonNull
    IssuesRepository getPurchaseManager();

    @NonNull
    HotspotManager getSubscriptionManager();

    @NonNull
    NavigationRouter getFileStore();

    @NonNull
    ServerConfig getImageLoader();

    @NonNull
    DatabaseHelper getDownloadRepository();

    @NonNull
    AdvertisementViewBuilder getAdsManager();

    /** The ads manager under the name the feeds and the library call it. */
    default AdvertisementViewBuilder createAdvertisementViewBuilder() {
        return getAdsManager();
    }

    /** The navigation router under the names the screens call it by. */
    /** The services and their signed-in accounts (the service cache), as the view model component names the user session. */
    default ServiceCache userSession() {
        return getAppInstance();
    }

    /**
     * Forwards to getFileStore, as pageController below also does, so both names give the router
     * that getter returns.
     */
    default NavigationRouter navigationController() {
        return getFileStore();
    }

    default NavigationRouter pageController() {
        return getFileStore();
    }

    /** The ads manager, the configuration and the ads repository as the home screens name them. */
    default AdvertisementViewBuilder advertisementViewBuilder() {
        return getAdsManager();
    }

    /**
     * Forwards to getAuthManager, the getter that returns the AppConfig.
     */
    default AppConfig appConfig() {
        return getAuthManager();
    }

    /**
     * Forwards to getReadingSession, the getter that returns the AdsRepository.
     */
    default AdsRepository adsRepository() {
        return getReadingSession();
    }

    @NonNull
    LayoutSize getSyncManager();

    @NonNull
    ResourceUrlDownloader getNotificationManager();

    @NonNull
    CompositeAnalyticsTracker getLogger();

    @NonNull
    SettingsStore getSettingsStore();

    @NonNull
    BundleManager getFeatureFlags();

    @NonNull
    ResourceProvider getResourceManager();

    @NonNull
    ServiceClient getUserProfile();

    @NonNull
    AppInfo getConfigParams();

    @NonNull
    CatalogRepository getCommentsStore();

    /**
     * Also reached through adsRepository(), so both names give the result of this one call.
     */
    @NonNull
    AdsRepository getReadingSession();

    @NonNull
    AutoTranslationRepository getTracker();

    @NonNull
    SignInProviders getEventBus();

    @NonNull
    DeviceIdentity getAppConfig();

    @NonNull
    ContextPermissionChecker getNetworkClient();

    @NonNull
    ContextHolder getSessionStore();
}
