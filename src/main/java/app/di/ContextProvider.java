/*
 * Supplies the Android Context from a ContextModule on each get, throwing NullPointerException
 * instead of returning null when the module has none.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import android.content.Context;



public final class ContextProvider implements Factory<Context> {
    public final ContextModule module;

    public ContextProvider(ContextModule module) {
        this.module = module;
    }

    @Override
    public final Context get() {
        Context context = this.module.getContext();
        Preconditions.checkNotNullFromProvides(context);
        return context;
    }
}
