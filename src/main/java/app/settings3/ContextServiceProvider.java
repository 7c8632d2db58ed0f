/*
 * Dependencies are resolved in a fixed order (context, then AppConfig, then RemoteConfig) before
 * construction. Whether those parts are shared between appliers is left to their own providers.
 */
package app.settings3;

import android.content.Context;

import dagger.internal.Factory;



/**
 * Builds a new RemoteConfigApplier from a context, an AppConfig and a RemoteConfig on every
 * get().
 */
public final class ContextServiceProvider implements Factory<RemoteConfigApplier> {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<AppConfig> helperProvider;
    public final javax.inject.Provider<RemoteConfig> repositoryProvider;

    /**
     * Arguments map by position to context, helper and repository. Since they are raw, a provider
     * in the wrong slot fails with ClassCastException only at get().
     */
    public ContextServiceProvider(dagger.internal.Provider provider2, dagger.internal.Provider provider22, dagger.internal.Provider provider23) {
        this.contextProvider = provider2;
        this.helperProvider = provider22;
        this.repositoryProvider = provider23;
    }

    @Override
    public final RemoteConfigApplier get() {
        Context context = this.contextProvider.get();
        AppConfig helper = this.helperProvider.get();
        RemoteConfig repository = this.repositoryProvider.get();
        return new RemoteConfigApplier(context, helper, repository);
    }
}
