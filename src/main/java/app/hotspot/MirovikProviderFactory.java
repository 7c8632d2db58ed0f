/*
 * Dagger factory that builds a new HotspotManager on each get() call. Five dependencies are
 * fetched from their providers at that moment. The remote config provider is wrapped with
 * DoubleCheck.lazy instead, so it is not called during construction here; it is called on the
 * manager's first request, and that instance is reused after that.
 */
package app.hotspot;

import android.content.Context;

import app.core.UserNotifier;
import app.core.ServiceReachability;

import app.settings3.AppConfig;
import app.settings3.RemoteConfig;
import app.settings3.SettingsStore;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MirovikProviderFactory implements Factory<HotspotManager> {
    public final Provider<Context> contextProvider;
    public final Provider<ServiceReachability> clientProvider;
    public final Provider<AppConfig> settingsProvider;
    public final Provider<SettingsStore> prefsProvider;
    public final Provider<UserNotifier> storeProvider;
    public final Provider<RemoteConfig> repositoryProvider;

    /**
     * Raw provider types are stored in typed fields without a check, so each provider must supply
     * the type its field declares, or get() fails with ClassCastException.
     */
    public MirovikProviderFactory(javax.inject.Provider contextProvider, javax.inject.Provider clientProvider, javax.inject.Provider settingsProvider,
            javax.inject.Provider prefsProvider, javax.inject.Provider storeProvider, javax.inject.Provider repositoryProvider) {
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.prefsProvider = prefsProvider;
        this.storeProvider = storeProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public final HotspotManager get() {
        Context contextArg = this.contextProvider.get();
        ServiceReachability clientArg = this.clientProvider.get();
        AppConfig settingsArg = this.settingsProvider.get();
        SettingsStore prefsArg = this.prefsProvider.get();
        UserNotifier storeArg = this.storeProvider.get();
        Provider<RemoteConfig> repositoryProvider = this.repositoryProvider;
        // Each manager gets its own Lazy, so the remote config provider is called at most once per
        // manager.
        dagger.Lazy<RemoteConfig> lazyRepository = DoubleCheck.lazy(repositoryProvider);
        return new HotspotManager(contextArg, clientArg, settingsArg, prefsArg, storeArg, lazyRepository);
    }
}
