package app.factory;

import inject.Provider;

/**
 * Provider that builds a new SecondDataSource on every get() call.
 */
public final class SecondFactory implements Provider {

    @Override
    public final Object get() {
        return new SecondDataSource();
    }

    public static final class Holder {
        public static final SecondFactory instance = new SecondFactory();
    }
}
