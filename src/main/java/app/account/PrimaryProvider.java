/*
 * A dependency-injection factory whose get builds a new SubscriptionsMapper on every call; the
 * nested Instance holder keeps one shared factory.
 */
package app.account;

import dagger.internal.Factory;

public final class PrimaryProvider implements Factory<SubscriptionsMapper> {
    @Override
    public final SubscriptionsMapper get() {
        return new SubscriptionsMapper();
    }

    public static final class Instance {
        public static final PrimaryProvider INSTANCE = new PrimaryProvider();
    }
}
