package app.settings3;

import android.content.Context;

import dagger.internal.Factory;



/**
 * Hands the catalog repository the catalog settings of the app's configuration on each get().
 */
public final class ContextOnlyProvider implements Factory {
    public final javax.inject.Provider<Context> contextProvider;

    public ContextOnlyProvider(dagger.internal.Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return app.di.AppComponent3.current().getAppConfiguration().getCatalogSettings();
    }
}
