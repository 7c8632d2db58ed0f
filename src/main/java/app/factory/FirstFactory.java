/*
 * Dagger factory that builds a new CacheDataSource on every get(). Holder.instance is its single
 * shared instance, created on first use.
 */
package app.factory;
import dagger.internal.Factory;
import dagger.internal.Provider;


public final class FirstFactory implements Factory<CacheDataSource> {

    @Override
    public final CacheDataSource get() {
        return new CacheDataSource();
    }

    public static final class Holder {
        public static final FirstFactory instance = new FirstFactory();
    }
}
