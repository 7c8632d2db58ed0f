/*
 * An untyped factory that returns a fresh FileStore from each get call, with one shared factory
 * held in Instance.
 */
package app.account;

import dagger.internal.Factory;

public final class SecondaryProvider implements Factory {
    @Override
    public final Object get() {
        return new FileStore();
    }

    public static final class Instance {
        public static final SecondaryProvider INSTANCE = new SecondaryProvider();
    }
}
