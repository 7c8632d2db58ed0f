/*
 * A Callable that asks SubscriptionApi for the subscription status of the app's current service
 * and returns the result.
 */
package app.main;

import app.di.AppContext;

import java.util.concurrent.Callable;

import app.api.SubscriptionApi;

public final class PrimaryCallable implements Callable {
    @Override
    public final Object call() {
        return SubscriptionApi.fetchSubscriptionStatus(AppContext.current().getServiceManager().getCurrentService());
    }
}
