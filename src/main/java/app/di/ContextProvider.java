package app.di;

import android.content.Context;

import checks.Preconditions;

import inject.Provider;

/**
 * Supplies the module context and fails if the module holds null.
 */
public final class ContextProvider implements Provider {
    public final ContextModule module;

    public ContextProvider(ContextModule module) {
        this.module = module;
    }

    @Override
    public final Context get() {
        Context context = this.module.context;
        Preconditions.checkNotNullFromProvides(context);
        return context;
    }
}
