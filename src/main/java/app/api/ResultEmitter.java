/*
 * The status is fetched again for each subscriber, inside subscribe, so it runs on whichever
 * thread the subscription happens on.
 */
package app.api;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import com.evsanor.pressreader.android.core.Service;

import app.core.SubscriptionState;

/**
 * Emits the service's subscription status; a failed fetch (null) completes empty.
 */
public final class ResultEmitter implements MaybeOnSubscribe<SubscriptionState> {

    public final Service service;

    public ResultEmitter(Service service) {
        this.service = service;
    }

    @Override
    public final void subscribe(MaybeEmitter<SubscriptionState> emitter) {
        SubscriptionState state = SubscriptionApi.fetchSubscriptionStatus(service);
        // A Maybe ends with either success or completion, so each subscription gets exactly one of
        // the two.
        if (state != null) {
            emitter.onSuccess(state);
        } else {
            emitter.onComplete();
        }
    }
}
