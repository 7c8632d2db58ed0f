/*
 * Dagger factory that builds a new BookmarksCallback on each get call, pulling a ServiceCache,
 * AppSettings and OnlineTokenProvider from its three providers in that order.
 */
package app.books;

import app.api.OnlineTokenProvider;
import auth.OnlineTokenProviderFactory;

import com.evsanor.pressreader.android.core.ServiceCache;

import settings.AppSettings;

public final class ProviderFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<ServiceCache> coreProvider;
    public final javax.inject.Provider<AppSettings> settingsProvider;
    public final javax.inject.Provider<OnlineTokenProvider> repositoryProvider;

    /**
     * The third argument is an OnlineTokenProviderFactory stored in a
     * Provider<OnlineTokenProvider> field, so that factory type must implement the provider
     * interface for this to compile.
     */
    public ProviderFactory(javax.inject.Provider coreProvider, javax.inject.Provider settingsProvider, OnlineTokenProviderFactory repositoryProvider) {
        this.coreProvider = coreProvider;
        this.settingsProvider = settingsProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public final Object get() {
        ServiceCache serviceCache = coreProvider.get();
        AppSettings settings = settingsProvider.get();
        OnlineTokenProvider onlineTokenProvider = repositoryProvider.get();
        return new BookmarksCallback(serviceCache, settings, onlineTokenProvider);
    }
}
