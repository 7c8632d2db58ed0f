package app.factory;
import dagger.internal.Factory;
import dagger.internal.Provider;


/**
 * Provider that builds a new SecondDataSource on every get() call.
 */
public final class SecondFactory implements Factory {

    @Override
    public final Object get() {
        return new SecondDataSource();
    }

    public static final class Holder {
        public static final SecondFactory instance = new SecondFactory();
    }
}
