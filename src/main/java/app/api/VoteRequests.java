package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import library.ImageUrlConsumer;

public final class VoteRequests {

    /**
     * Sends a GET to social/vote carrying the id and vote number. Parsing is done by
     * VoteResultParser, and ImageUrlConsumer(1, id) is attached to the result.
     */
    public static mu.k_2 vote(final int vote, Service service, final String id) {

        final ApiRequest apiRequest = new ApiRequest(service, "social/vote");
        apiRequest.addQueryParameter("id", id);
        apiRequest.addQueryParameter("vote", String.valueOf(vote));

        return new mu.k_2<>(
                new mu.r_2<>(apiRequest.get(), new VoteResultParser()),
                new ImageUrlConsumer(1, id));
    }
}
