package app.deeplink;

import dagger.internal.Provider;
import app.core.ResourceProvider;

import app.settings3.AppConfig;

import app.startup.StartupTask;

import app.startup.StartupTaskProvider;

import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver;

import app.image.Factory;

import app.image.InstanceProvider;


import library.MyLibrary;

public final class DeepLinkHandlerProvider implements Factory {
    public final Provider<AppConfig> settingsProvider;
    public final Provider<MyLibrary> repositoryProvider;
    public final Provider<ResourceProvider> navigatorProvider;
    public final Provider<StartupTask> storeProvider;

    public DeepLinkHandlerProvider(InstanceProvider provider2, InstanceProvider provider22, InstanceProvider provider23) {
        // The startup task provider is always the shared singleton, not passed in like the other
        // three.
        StartupTaskProvider instance = StartupTaskProvider.InstanceHolder.instance;
        this.settingsProvider = provider2;
        this.repositoryProvider = provider22;
        this.navigatorProvider = provider23;
        this.storeProvider = instance;
    }

    @Override // app.image.Factory
    public final Object get() {
        return new DeepLinkResolver(this.settingsProvider.get(), this.repositoryProvider.get(), this.navigatorProvider.get(), this.storeProvider.get());
    }
}
