/*
 * Dagger factory that builds a new ItemState on each get() call. It takes the Context and the Gson
 * from the two providers given at construction.
 */
package app.catalog;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;

import com.google.gson.Gson;

public final class CacheFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<Gson> gsonProvider;

    public CacheFactory(dagger.internal.Provider contextProvider, dagger.internal.Provider gsonProvider) {
        super();
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        Gson gson = this.gsonProvider.get();
        return new ItemState(context, gson);
    }

}
