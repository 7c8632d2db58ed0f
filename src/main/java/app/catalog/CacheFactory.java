package app.catalog;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Factory that builds item state from the context and Gson providers.
 */
public final class CacheFactory implements tt.c_2 {
    public final yu.a_2<Context> contextProvider;
    public final yu.a_2<Gson> gsonProvider;

    public CacheFactory(tt.e_2 contextProvider, tt.e_2 gsonProvider) {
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
