package app.settings3;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceCache;

import factory.Provider;

import factory.Provider2;

import inject.Lazy;

/**
 * Builds a new ArticleViewModel from a context and a ServiceCache on every get(); nothing is
 * cached.
 */
public final class ContextCoreProvider implements Provider {
    public final Lazy<Context> contextProvider;
    public final Lazy<ServiceCache> appProvider;

    public ContextCoreProvider(Provider2 provider2, Provider2 provider22) {
        this.contextProvider = provider2;
        this.appProvider = provider22;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        ServiceCache app = this.appProvider.get();
        return new ArticleViewModel(context, app);
    }
}
