/*
 * Builds a new AccountsMenuViewModel on every get(), resolving six providers and passing their
 * values straight to its constructor. Nothing is cached here, so each call asks every provider
 * again, and any sharing depends on those providers.
 */
package accountsmenu;

import app.core.ServiceReachability;

import app.catalog3.ServiceSubscriptions;

import app.settings3.SettingsStore;

import analytics3.CompositeAnalyticsTracker;

import account.ui.AccountItemListMapper;

import account.ui.ItemProviderFactory;

import app.di2.AppComponent.AppComponentImpl;

import com.evsanor.pressreader.android.core.ServiceCache;

import dagger.internal.Factory;

import dagger.internal.Provider;


public final class DocumentDownloaderFactory implements Factory {
    public final Provider<AccountItemListMapper> configProvider;
    public final Provider<SettingsStore> preferencesProvider;
    public final Provider<ServiceCache> appProvider;
    public final Provider<ServiceSubscriptions> sessionProvider;
    public final Provider<ServiceReachability> downloadProvider;
    public final Provider<CompositeAnalyticsTracker> syncProvider;

    /**
     * The first and fourth arguments are declared as specific provider classes but are stored as
     * plain Provider fields. The other arguments are raw, so a provider of the wrong type fails
     * with ClassCastException only when get() runs.
     */
    public DocumentDownloaderFactory(
            ItemProviderFactory itemProviderFactory,
            Provider preferencesProvider,
            Provider appProvider,
            AppComponentImpl.TypeProvider typeProvider,
            Provider downloadProvider,
            Provider syncProvider
    ) {
        this.configProvider = itemProviderFactory;
        this.preferencesProvider = preferencesProvider;
        this.appProvider = appProvider;
        this.sessionProvider = typeProvider;
        this.downloadProvider = downloadProvider;
        this.syncProvider = syncProvider;
    }

    @Override
    public final Object get() {
        // Providers are resolved in the view model's parameter order, and a provider that throws
        // stops creation before any view model exists.
        AccountItemListMapper config = this.configProvider.get();
        SettingsStore preferences = this.preferencesProvider.get();
        ServiceCache app = this.appProvider.get();
        ServiceSubscriptions session = this.sessionProvider.get();
        ServiceReachability download = this.downloadProvider.get();
        CompositeAnalyticsTracker sync = this.syncProvider.get();
        return new AccountsMenuViewModel(config, preferences, app, session, download, sync);
    }
}
