/*
 * Sends a GET to social/vote, maps the reply with VoteResultParser and, on success, runs
 * ImageUrlConsumer for the voted id.
 */
package app.api;

import io.reactivex.Completable;

import io.reactivex.Single;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import library.ImageUrlConsumer;

public final class VoteRequests {

    public static Single vote(final int vote, Service service, final String id) {

        final ApiRequest apiRequest = new ApiRequest(service, "social/vote");
        apiRequest.addQueryParameter("id", id);
        // The vote is sent as its decimal text; vote 1 for id x gives id=x and vote=1.
        apiRequest.addQueryParameter("vote", String.valueOf(vote));

        return apiRequest.get().map(new VoteResultParser()).doOnSuccess(new ImageUrlConsumer(1, id));
    }
}
