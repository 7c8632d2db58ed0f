package app.factory;
import dagger.internal.Factory;
import dagger.internal.Provider;


/**
 * Provider that builds a new SubscriptionCache (the subscriptions' data source) on every get() call.
 */
public final class SecondFactory implements Factory<SubscriptionCache> {

    @Override
    public final SubscriptionCache get() {
        return new SubscriptionCache();
    }

    public static final class Holder {
        public static final SecondFactory instance = new SecondFactory();
    }
}
