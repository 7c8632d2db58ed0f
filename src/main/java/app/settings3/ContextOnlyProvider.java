package app.settings3;

import android.content.Context;

import factory.Provider;

import factory.Provider2;

import inject.Lazy;

/**
 * Creates a new ContextHelper from the injected context on each get().
 */
public final class ContextOnlyProvider implements Provider {
    public final Lazy<Context> contextProvider;

    public ContextOnlyProvider(Provider2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        return new ContextHelper(context);
    }
}
