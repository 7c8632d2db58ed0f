package app.settings3;

import android.content.Context;

import factory.Provider;

import factory.Provider2;

import inject.Lazy;

/**
 * Builds a new RemoteConfigApplier from a context, an AppConfig and an ArticleViewModel on every
 * get().
 */
public final class ContextServiceProvider implements Provider {
    public final Lazy<Context> contextProvider;
    public final Lazy<AppConfig> helperProvider;
    public final Lazy<ArticleViewModel> repositoryProvider;

    public ContextServiceProvider(Provider2 provider2, Provider2 provider22, Provider2 provider23) {
        this.contextProvider = provider2;
        this.helperProvider = provider22;
        this.repositoryProvider = provider23;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        AppConfig helper = this.helperProvider.get();
        ArticleViewModel repository = this.repositoryProvider.get();
        return new RemoteConfigApplier(context, helper, repository);
    }
}
