package app.braze;

import dagger.internal.Factory;

/**
 * Provider whose get() builds a new BrazeBannerMapper on every call, despite the class name.
 */
public final class SingletonProvider implements Factory {
    @Override
    public final Object get() {
        return new BrazeBannerMapper();
    }

    /**
     * Holds the shared provider instance.
     */
    public static final class Holder {
        /**
         * One shared provider instance; each call to get() on it still returns a fresh mapper.
         */
        public static final SingletonProvider SINGLETON = new SingletonProvider();

        /** The same instance, under the name the search factories read. */
        public static final SingletonProvider instance = SINGLETON;
    }
}
