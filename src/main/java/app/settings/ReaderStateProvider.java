/*
 * Dagger provider that assembles a DebugSettingsImpl from a settings store, server config,
 * resource downloader, authorization manager and service cache, each behind a Lazy handle. Nothing
 * is resolved until get runs, and each call constructs a new DebugSettingsImpl.
 */
package app.settings;

import app.download2.ResourceUrlDownloader;
import app.handlers.AuthorizationManager;
import app.network.client.ServerConfig;
import app.settings3.SettingsStore;
import com.evsanor.pressreader.android.core.ServiceCache;
import component.AppComponentRoot;
import dagger.Lazy;
import dagger.internal.Provider;

public final class ReaderStateProvider implements Provider<DebugSettingsImpl> {
    public final Lazy<AuthorizationManager> notifierProvider;
    public final Lazy<ServiceCache> coreProvider;
    public final Lazy<SettingsStore> sessionProvider;
    public final Lazy<ServerConfig> eventBusProvider;
    public final Lazy<ResourceUrlDownloader> readingProgressProvider;

    /**
     * The first argument is a plain Lazy, while the other four are component holder types assigned
     * to Lazy fields. The argument order here differs from both the field order and the order in
     * which get passes them on.
     */
    public ReaderStateProvider(Lazy<SettingsStore> sessionProvider,
                               AppComponentRoot.Component.EventBusHolder eventBusProvider,
                               AppComponentRoot.Component.ReadingProgressHolder readingProgressProvider,
                               AppComponentRoot.Component.NotifierHolder notifierProvider, AppComponentRoot.Component.CoreHolder coreProvider) {
        this.sessionProvider = sessionProvider;
        this.eventBusProvider = eventBusProvider;
        this.readingProgressProvider = readingProgressProvider;
        this.notifierProvider = notifierProvider;
        this.coreProvider = coreProvider;
    }


    /**
     * Resolves the five handles in the order DebugSettingsImpl's constructor takes them.
     */
    @Override
    public DebugSettingsImpl get() {
        SettingsStore settingsStore = sessionProvider.get();
        ServerConfig serverConfig = eventBusProvider.get();
        ResourceUrlDownloader resourceUrlDownloader = readingProgressProvider.get();
        AuthorizationManager authorizationManager = notifierProvider.get();
        ServiceCache serviceCache = coreProvider.get();
        return new DebugSettingsImpl(settingsStore, serverConfig, resourceUrlDownloader, authorizationManager, serviceCache);
    }
}
