/*
 * Dagger factory with no dependencies that returns a new SubscriptionCache on each get();
 * InstanceHolder keeps one shared factory instance.
 */
package factory;

import app.factory.SubscriptionCache;

public final class ActionsConfigFactory implements dagger.internal.Factory<SubscriptionCache> {
    @Override
    public final SubscriptionCache get() {
        return new SubscriptionCache();
    }

    public static final class InstanceHolder {
        public static final ActionsConfigFactory INSTANCE = new ActionsConfigFactory();
    }
}
