/*
 * Loads a service's subscription state. fetchSubscriptionStatus fills a SubscriptionState from an
 * XML response, stores it on the service and publishes an event; the other methods wrap this in
 * RxJava types that run on the io scheduler. subscriptionStatusStream turns an empty Maybe into a
 * default state, so an empty source still yields a value.
 */
package app.api;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import android.sax.Element;

import com.google.gson.annotations.Expose;
import com.evsanor.pressreader.android.core.Service;

import app.core.SubscriptionState;
import app.events.UserSubscriptionLoadedEvent;
import logging.Logger2;
import reactive.ValueRelay;

import java.util.concurrent.Callable;

public final class SubscriptionApi {
    public static SubscriptionState fetchSubscriptionStatus(Service service) {
        SubscriptionState result = new SubscriptionState();

        HttpRequestHelper requestHelper = new HttpRequestHelper("get-subscription-status", false);
        try {
            Element root = requestHelper.root;
            final Element accountStatusElement = root.getChild("account-status");
            // Both listeners write into the same result: attributes come from account-status, and
            // there is one call per bundles/bundle element. They must be attached before
            // sendRequest parses the response.
            accountStatusElement.setStartElementListener(
                    new SubscriptionAttributesListener(result));

            Element bundleSectionElement = root.getChild("bundles");
            Element bundleElement = bundleSectionElement.getChild("bundle");
            bundleElement.setStartElementListener(
                    new BundleInfoListener(result));

            requestHelper.sendRequest(3000, 30000, service, null);
            // Set only after a parse without exception; any Throwable is logged and yields null,
            // leaving billingInfo unchanged. If only the event emit throws, billingInfo has
            // already been replaced.
            service.billingInfo = result;

            ValueRelay.DEFAULT.emit(new UserSubscriptionLoadedEvent(service, result));

            return result;
        } catch (Throwable e) {
            Logger2.log(e);
            return null;
        }
    }

    public static Single subscriptionStatusStream(final Service service) {
        Maybe<SubscriptionState> statusSource = createSubscriptionStatusFlow(service);
        SubscriptionState defaultState = new SubscriptionState();
        // switchIfEmpty covers only completion without a value; errors from the source pass
        // through to the Single.
        return statusSource.switchIfEmpty(Maybe.just(defaultState)).toSingle()
                .map(new SubscriptionFieldMapper(0));
    }

    /**
     * Runs the blocking fetch on the scheduler Schedulers.io(); the callable may yield null on failure.
     */
    public static Single<SubscriptionState> fetchSubscriptionStatusAsync(final Service service) {
        return Single.fromCallable(new Callable<SubscriptionState>() {
            @Override
            public SubscriptionState call() throws Exception {
                // In RxJava 2 a null from fromCallable is delivered as an error, so a failed fetch
                // reaches subscribers through onError.
                return fetchSubscriptionStatus(service);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The emitter is wrapped in a source that runs on Schedulers.io(); the null check guards the
     * scheduler argument.
     */
    public static Maybe<SubscriptionState> createSubscriptionStatusFlow(final Service service) {
        ResultEmitter emitter = new ResultEmitter(service);
        Scheduler scheduler = Schedulers.io();
        return Maybe.create(emitter).subscribeOn(scheduler);
    }

    public static final class ExternalIdentity {
        @Expose public String externalId;
        @Expose public String provider;
    }
}
