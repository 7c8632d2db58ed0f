/*
 * Builds a Single that posts to social/profiles/<authToken>/<snName> on the given service,
 * subscribed on the IO scheduler. The response is mapped through a_2, and EventHandler(0,
 * authToken) runs on each successful result. Nothing is sent until the returned Single is
 * subscribed.
 */
package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import paths.PathBuilder;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;
import twitter4j.a_2;

public final class SocialProfileRequests {
    public static SingleDoOnSuccess create(Service service, String authToken, String snName) {
        Single source = new ApiRequest(service,
                PathBuilder.join("social/profiles/", authToken, "/", snName))
                .post().subscribeOn(Schedulers.io());
        a_2 mapper = new a_2();
        SingleMap map = new SingleMap<>(source, mapper);
        EventHandler handler = new EventHandler(0, authToken);
        return new SingleDoOnSuccess<>(map, handler);
    }
}
