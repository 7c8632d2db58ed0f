/*
 * Dagger provider that assembles an AppSettingsImpl from five dependencies held by the app
 * component. The holders are stored as Lazy handles, so none of the dependencies is created until
 * get runs.
 */
package app.settings;

import app.settings3.AppConfig;
import app.settings3.DeviceIdentity;
import app.settings3.SettingsStore;
import app.mirovik.presenter.AutoTranslationRepository;
import component.AppComponentRoot;
import library.MyLibrary;
import dagger.Lazy;
import dagger.internal.Provider;

public final class ArticleProvider implements Provider<AppSettingsImpl> {
    public final Lazy<MyLibrary> telemetryProvider;
    public final Lazy<AutoTranslationRepository> trackerProvider;
    public final Lazy<DeviceIdentity> routeProvider;
    public final Lazy<SettingsStore> sessionProvider;
    public final Lazy<AppConfig> accountProvider;

    public ArticleProvider(AppComponentRoot.Component.SessionHolder sessionProvider,
                           AppComponentRoot.Component.AccountHolder accountProvider,
                           AppComponentRoot.Component.TelemetryHolder telemetryProvider,
                           AppComponentRoot.Component.TrackerHolder trackerProvider,
                           AppComponentRoot.Component.RouteHolder routeProvider
    ) {
        this.sessionProvider = sessionProvider;
        this.accountProvider = accountProvider;
        this.telemetryProvider = telemetryProvider;
        this.trackerProvider = trackerProvider;
        this.routeProvider = routeProvider;
    }

    /**
     * Builds a new AppSettingsImpl on every call, so each caller gets a separate instance. The
     * handles are resolved in the order AppSettingsImpl's constructor takes them, which differs
     * from both the field order and the constructor's parameter order here.
     */
    @Override
    public AppSettingsImpl get() {
        SettingsStore settingsStore = sessionProvider.get();
        AppConfig appConfig = accountProvider.get();
        MyLibrary myLibrary = telemetryProvider.get();
        AutoTranslationRepository autoTranslationRepository = trackerProvider.get();
        DeviceIdentity sharedClient = routeProvider.get();
        return new AppSettingsImpl(settingsStore, appConfig, myLibrary, autoTranslationRepository, sharedClient);
    }
}
