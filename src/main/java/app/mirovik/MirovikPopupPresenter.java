/*
 * Decides whether to show a hotspot welcome popup for a LibraryItem and then shows it. showPopup
 * applies a time throttle per key, read from the hotspot preferences and remote config, and waits
 * for the PopupHost. presentPopup then either fetches sponsorship titles or opens a WebViewDialog,
 * and records the show time and key, which the next throttle check reads.
 */
package app.mirovik;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.api.WelcomeMessageParser;
import app.context.NavigationRouter;
import app.core.NetworkUtils;
import app.core.ServiceReachability;
import app.di.AppContext;
import app.gallery.ServiceCursorHelper;
import app.gallery.ThrowableLogger;
import app.hotspot.HotspotManager;
import app.settings3.AppConfig;
import app.settings3.RemoteConfig;
import app.webview.WebViewDialog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import model.LibraryItem;

import io.reactivex.internal.operators.single.SingleMap;

import logging.Logger2;

import library.MyLibraryItem;

import io.reactivex.schedulers.Schedulers;

public final class MirovikPopupPresenter {
    public Context context;
    public WebViewDialog welcomeDialog;
    /**
     * Must be set before showPopup runs, because its readiness gates every automatic show.
     */
    public PopupHost popupHost;
    /**
     * Holds the latest item that passed the checks while the host was not ready; each later
     * deferral overwrites it.
     */
    public LibraryItem pendingPopup;

    public final void showPopup(LibraryItem libraryItem) {
        // Computed first but checked only after the throttle decision, so the log line is written
        // even for an inactive item or when offline.
        boolean canShow = libraryItem.isActive() && NetworkUtils.isNetworkConnected();
        HotspotManager searchProvider = AppContext.current().getSearchProvider();
        boolean isWelcomeOptedOut = searchProvider.getSettings().getAppMode().getSuppressNotifications();
        String key = libraryItem.key;
        boolean shouldShowWelcome;
        // An empty key or suppressed notifications skips the throttle and leaves shouldShowWelcome
        // true. A key that was never shown reads 0 below, so it is allowed.
        if (!TextUtils.isEmpty(key) && !isWelcomeOptedOut) {
            String welcomePopupKey = "HS.WELCOME." + key;
            long lastShownAt = searchProvider.getHotspotPrefs().getLong(welcomePopupKey, 0L);
            dagger.Lazy<RemoteConfig> settingsProvider = searchProvider.getSettingsProvider();
            // The config value is in hours, and multiplying by the long 3,600,000 keeps the result
            // in long range: 24 gives 86,400,000 ms.
            long interval = settingsProvider.get().getInt(1, "HOTSPOT_WELCOME_POPUP_INTERVAL") * 3600000L;
            boolean showOnSwitch = settingsProvider.get().getBoolean("HOTSPOT_WELCOME_POPUP_SHOW_ON_SWITCH", true);
            // Suppression needs all three conditions: shown within the interval, some last id
            // recorded, and either show-on-switch off or the same key. Example: with a 1 hour
            // interval, last shown 30 minutes ago and last id A, key A is suppressed, and key B is
            // shown only if showOnSwitch is true.
            if (System.currentTimeMillis() - lastShownAt <= interval && !TextUtils.isEmpty(searchProvider.lastWelcomeId) && (!showOnSwitch || key.equals(searchProvider.lastWelcomeId))) {
                shouldShowWelcome = false;
            } else {
                shouldShowWelcome = true;
            }
            Logger2.Tree logger = Logger2.logger;
            logger.setTag("MIROVIK");
            StringBuilder sb = new StringBuilder();
            sb.append(key);
            sb.append(" shouldShowWelcomeDialog ");
            sb.append(shouldShowWelcome);
            sb.append(": ");
            sb.append(System.currentTimeMillis() - lastShownAt > interval);
            sb.append(" || ");
            sb.append(TextUtils.isEmpty(searchProvider.lastWelcomeId));
            sb.append(" || (");
            sb.append(showOnSwitch);
            sb.append(" && ");
            sb.append(!key.equals(searchProvider.lastWelcomeId));
            sb.append(")");
            logger.log(sb.toString());
        } else {
            shouldShowWelcome = true;
        }
        if (!canShow || !shouldShowWelcome) {
            return;
        }
        if (!this.popupHost.isReady()) {
            this.pendingPopup = libraryItem;
            return;
        }
        Logger2.Tree logger2 = Logger2.logger;
        logger2.setTag("MirovikPopupPresenter");
        logger2.log("show popup");
        presentPopup(libraryItem, true);
    }

    @SuppressLint({"CheckResult"})
    public final void presentPopup(LibraryItem libraryItem, boolean automatic) {
        NavigationRouter libraryCache = AppContext.current().getLibraryCache();
        ServiceReachability booksDb = AppContext.current().getBooksDb();
        AppConfig appConfiguration = AppContext.current().getAppConfiguration();
        // presentPopup checks its own preconditions: the network and the item's enabled flag,
        // which is a different check from isActive in showPopup.
        if (NetworkUtils.isNetworkConnected() && libraryItem.enabled) {
            Service preferredService = booksDb.getPreferredService();
            if (appConfiguration.getOemBuildParams().getSponsorshipEnabled()) {
                // Sponsored builds skip the dialog. The titles request runs on the io scheduler,
                // WelcomeMessageParser maps the response, DispatchConsumer receives the result on
                // the computation scheduler, and ThrowableLogger receives any error.
                new SingleMap<>(new ApiRequest(ServiceCursorHelper.currentService(), "SponsorshipManager/GetNotificationTitles").get().observeOn(Schedulers.io()), new WelcomeMessageParser()).observeOn(Schedulers.computation()).subscribe(new ConsumerSingleObserver<>(new DispatchConsumer(0, this, libraryCache), new ThrowableLogger()));
            } else {
                WebViewDialog webViewDialog = this.welcomeDialog;
                // The dialog is reused only if it was built for the same preferred Service object.
                // A different service releases the old dialog before a new one is built, and after
                // a dismissal a new one is built because the field was nulled.
                if (webViewDialog == null) {
                    this.welcomeDialog = new WebViewDialog(NavigationRouter.RouterLookup.getActivity(this.context), (MyLibraryItem) null, preferredService);
                } else if (preferredService != webViewDialog.service) {
                    webViewDialog.release();
                    this.welcomeDialog = new WebViewDialog(NavigationRouter.RouterLookup.getActivity(this.context), (MyLibraryItem) null, preferredService);
                }
                this.welcomeDialog.setOnDismissListener(new PopupDismissListener(this));
                this.welcomeDialog.showMiroVikDialog(automatic);
            }
            HotspotManager searchProvider = AppContext.current().getSearchProvider();
            String key = libraryItem.key;
            // These are written whichever branch ran, and before the sponsorship request
            // completes, so the next throttle check counts this call as a show.
            searchProvider.getHotspotPrefs().edit().putLong("HS.WELCOME." + key, System.currentTimeMillis())
                    .putLong("HS.NOTIF." + key, System.currentTimeMillis()).putString("HS.WELCOME.LAST", key)
                    .putString("HS.NOTIF.LAST", key).apply();
            // Also kept in memory, because showPopup reads lastWelcomeId from the search provider,
            // not the stored HS.WELCOME.LAST value.
            searchProvider.lastWelcomeId = key;
        }
    }
}
