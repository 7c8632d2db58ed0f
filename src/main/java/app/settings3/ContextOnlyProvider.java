package app.settings3;

import android.content.Context;

import dagger.internal.Factory;



/**
 * Creates a new ContextHelper from the injected context on each get().
 */
public final class ContextOnlyProvider implements Factory {
    public final javax.inject.Provider<Context> contextProvider;

    public ContextOnlyProvider(dagger.internal.Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        return new ContextHelper(context);
    }
}
