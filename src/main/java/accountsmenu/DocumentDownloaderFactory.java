package accountsmenu;

import app.core.ServiceReachability;

import app.catalog3.FeedRegistry;

import app.settings3.SettingsStore;

import analytics3.CompositeAnalyticsTracker;

import account.ui.AccountItemListMapper;

import account.ui.ItemProviderFactory;

import app.di2.AppComponent.AppComponentImpl;

import com.evsanor.pressreader.android.core.ServiceCache;

import factory.Provider;

import factory.Provider2;

import inject.Lazy;

/**
 * Builds a fresh AccountsMenuViewModel on each get(); none of the dependencies are cached here.
 */
public final class DocumentDownloaderFactory implements Provider {
    public final Lazy<AccountItemListMapper> configProvider;
    public final Lazy<SettingsStore> preferencesProvider;
    public final Lazy<ServiceCache> appProvider;
    public final Lazy<FeedRegistry> sessionProvider;
    public final Lazy<ServiceReachability> downloadProvider;
    public final Lazy<CompositeAnalyticsTracker> syncProvider;

    /**
     * Argument order must match field order: each provider is bound to the field of the same
     * position.
     */
    public DocumentDownloaderFactory(
            ItemProviderFactory itemProviderFactory,
            Provider2 provider,
            Provider2 provider2,
            AppComponentImpl.TypeProvider typeProvider,
            Provider2 provider3,
            Provider2 provider4
    ) {
        this.configProvider = itemProviderFactory;
        this.preferencesProvider = provider;
        this.appProvider = provider2;
        this.sessionProvider = typeProvider;
        this.downloadProvider = provider3;
        this.syncProvider = provider4;
    }

    /**
     * Resolves every dependency before construction, in the same order as the view model's
     * parameters.
     */
    @Override
    public final Object get() {
        AccountItemListMapper config = this.configProvider.get();
        SettingsStore preferences = this.preferencesProvider.get();
        ServiceCache app = this.appProvider.get();
        FeedRegistry session = this.sessionProvider.get();
        ServiceReachability download = this.downloadProvider.get();
        CompositeAnalyticsTracker sync = this.syncProvider.get();
        return new AccountsMenuViewModel(config, preferences, app, session, download, sync);
    }
}
