/*
 * Dagger factory that builds a new object on each get() call, selected by kind: 0 yields a
 * CrashlyticsLogger over the AppConfig from the payload provider, and anything else yields a
 * SearchViewModel.
 */
package app.crashlog;

import app.search2.SearchViewModel;
import app.settings3.AppConfig;

public final class ProviderFactory implements dagger.internal.Factory {
    public final int kind;
    public final Object payload;

    public ProviderFactory(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return new CrashlyticsLogger((AppConfig) ((dagger.internal.Provider) payload).get());
            default:
                return new SearchViewModel();
        }
    }
}
