/*
 * Dagger factory that builds a new AppConfig from the provided context on every get(); no instance
 * is kept, so each call yields a fresh config.
 */
package app.settings3;

import android.content.Context;

import app.di.ContextProvider;

import dagger.internal.Factory;


public final class ContextAppProvider implements Factory<AppConfig> {
    public final javax.inject.Provider<Context> contextProvider;

    public ContextAppProvider(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final AppConfig get() {
        Context context = this.contextProvider.get();
        return new AppConfig(context);
    }
}
