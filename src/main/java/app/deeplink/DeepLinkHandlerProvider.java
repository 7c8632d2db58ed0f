/*
 * Dagger factory that builds a new DeepLinkResolver on every get call. Three of its dependencies
 * come in through the constructor. The fourth, the StartupTask provider, is taken from the
 * StartupTaskProvider singleton holder, so callers cannot supply it.
 */
package app.deeplink;

import dagger.internal.Provider;
import app.core.ResourceProvider;

import app.settings3.AppConfig;

import app.main.StartupTask;

import app.startup.StartupTaskProvider;

import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver;

import dagger.internal.Factory;



import library.MyLibrary;

public final class DeepLinkHandlerProvider implements Factory<DeepLinkResolver> {
    public final Provider<AppConfig> settingsProvider;
    public final Provider<MyLibrary> repositoryProvider;
    public final Provider<ResourceProvider> navigatorProvider;
    public final Provider<StartupTask> storeProvider;

    public DeepLinkHandlerProvider(Provider<AppConfig> provider2, Provider<MyLibrary> provider22, Provider<ResourceProvider> provider23) {
        // The startup task provider is always this shared holder instance, whatever the caller
        // injects.
        StartupTaskProvider instance = StartupTaskProvider.InstanceHolder.instance;
        this.settingsProvider = provider2;
        this.repositoryProvider = provider22;
        this.navigatorProvider = provider23;
        this.storeProvider = instance;
    }

    @Override
    public final DeepLinkResolver get() {
        // Each call asks every provider for a value and passes the values in this order:
        // AppConfig, MyLibrary, ResourceProvider, StartupTask.
        return new DeepLinkResolver(this.settingsProvider.get(), this.repositoryProvider.get(), this.navigatorProvider.get(), this.storeProvider.get());
    }
}
