/*
 * Dagger factory that builds a new AccountViewModel on every get call from the current values of
 * six providers. get passes them in the order account, settings, prefs, core, catalog, network,
 * which is the constructor's parameter order and differs from the field declaration order.
 */
package app.authorization;

import analytics3.CompositeAnalyticsTracker;
import app.catalog3.SignInProviders;
import app.handlers.AuthorizationManager;
import app.settings3.AppConfig;
import app.settings3.DeviceIdentity;

import com.evsanor.pressreader.android.core.ServiceCache;

public final class ServiceFactory implements dagger.internal.Factory {
    public final dagger.internal.Provider<CompositeAnalyticsTracker> accountProvider;
    public final dagger.internal.Provider<AuthorizationManager> catalogProvider;
    public final dagger.internal.Provider<SignInProviders> networkProvider;
    public final dagger.internal.Provider<AppConfig> settingsProvider;
    public final dagger.internal.Provider<DeviceIdentity> prefsProvider;
    public final dagger.internal.Provider<ServiceCache> coreProvider;

    /**
     * When adding or reordering a dependency, keep this parameter order, the field assignments and
     * the argument order in get aligned. The raw Provider parameters carry no type, so a swap
     * still compiles.
     */
    public ServiceFactory(dagger.internal.Provider accountProvider,
            dagger.internal.Provider settingsProvider,
            dagger.internal.Provider prefsProvider,
            dagger.internal.Provider coreProvider,
            dagger.internal.Provider catalogProvider,
            dagger.internal.Provider networkProvider) {
        this.accountProvider = accountProvider;
        this.settingsProvider = settingsProvider;
        this.prefsProvider = prefsProvider;
        this.coreProvider = coreProvider;
        this.catalogProvider = catalogProvider;
        this.networkProvider = networkProvider;
    }

    @Override
    public final Object get() {
        return new AccountViewModel(this.accountProvider.get(), this.settingsProvider.get(), this.prefsProvider.get(), this.coreProvider.get(), this.catalogProvider.get(), this.networkProvider.get());
    }
}
