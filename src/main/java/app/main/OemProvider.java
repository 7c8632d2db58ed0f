/*
 * A factory that assembles a SplashViewModel from four providers supplied by the main component:
 * app config, settings store, service cache and authorization manager. Each get asks every
 * provider for its current value and builds a new view model from them.
 */
package app.main;

import dagger.internal.Factory;
import dagger.internal.Provider;
import app.handlers.AuthorizationManager;
import app.settings3.AppConfig;
import app.settings3.SettingsStore;

import com.evsanor.pressreader.android.core.ServiceCache;
import com.evsanor.pressreader.android.oem.SplashViewModel;



import maininject.MainComponent;

public final class OemProvider implements Factory {
    public final Provider<ServiceCache> coreProvider;
    public final Provider<AuthorizationManager> servicesProvider;
    public final Provider<AppConfig> settingsProvider;
    public final Provider<SettingsStore> userProvider;

    /**
     * The field names don't match what they hold: settingsProvider gets the AppConfig,
     * userProvider the SettingsStore, coreProvider the ServiceCache and servicesProvider the
     * AuthorizationManager. get passes them to SplashViewModel in that same order.
     */
    public OemProvider(MainComponent.ComponentImpl.AppConfigProvider lazy, MainComponent.ComponentImpl.SettingsStoreProvider lazy2, MainComponent.ComponentImpl.ServiceCacheProvider lazy3, MainComponent.ComponentImpl.AuthorizationManagerProvider lazy4) {
        this.settingsProvider = lazy;
        this.userProvider = lazy2;
        this.coreProvider = lazy3;
        this.servicesProvider = lazy4;
    }

    @Override
    public final Object get() {
        return new SplashViewModel(this.settingsProvider.get(), this.userProvider.get(), this.coreProvider.get(), this.servicesProvider.get());
    }
}
