/*
 * Dagger factory that returns a new EmptyHolder on each call. Its shared instance is kept in a
 * nested holder class.
 */
package social;

import dagger.internal.Factory;

public final class EmptyHolderProvider implements Factory {
    @Override
    public final Object get() {
        return new EmptyHolder();
    }

    public static final class EmptyHolderSingleton {
        public static final EmptyHolderProvider INSTANCE = new EmptyHolderProvider();
    }
}
