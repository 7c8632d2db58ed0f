package app.settings3;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceCache;

import dagger.internal.Factory;



/**
 * Builds a new RemoteConfig from a context and a ServiceCache on every get(); nothing is
 * cached.
 */
public final class ContextCoreProvider implements Factory<RemoteConfig> {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<ServiceCache> appProvider;

    public ContextCoreProvider(dagger.internal.Provider provider2, dagger.internal.Provider provider22) {
        this.contextProvider = provider2;
        this.appProvider = provider22;
    }

    @Override
    public final RemoteConfig get() {
        Context context = this.contextProvider.get();
        ServiceCache app = this.appProvider.get();
        return new RemoteConfig(context, app);
    }
}
