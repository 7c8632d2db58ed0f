/*
 * Allocates a gift from a campaign and refreshes the user's newspaper data, all as one
 * Completable. allocateGift posts to gifts/campaigns/<campaignId>/allocategift/ on the current
 * service and discards the response body. It also asks NewspaperSubscriptionRepository for an
 * update from the fallback service for requestUrl.
 */
package app.api;

import app.di.AppComponent3;
import app.gallery.ServiceCursorHelper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import io.reactivex.Completable;
import io.reactivex.Single;

public final class GiftAllocations {
    public static Completable allocateGift(String campaignId, String requestUrl) {

        Service currentService = ServiceCursorHelper.currentService();
        ApiRequest apiRequest = new ApiRequest(currentService,
                ("gifts/campaigns/" + campaignId + "/allocategift/"));

        Single allocateCall = apiRequest.post();
        Completable allocation = allocateCall.ignoreElement();

        Completable update = new NewspaperSubscriptionRepository().fetchMyNewspaperUpdate(
                AppComponent3.current()
                        .getServiceManager()
                        .getFallbackService(),
                requestUrl,
                true);
        // mergeArray subscribes to both at once, so the post and the update run in no fixed order.
        // The result completes only after both finish, and it fails on the first error.
        return Completable.mergeArray(allocation, update);
    }

    /** What a gift request hands back: the deep link's gifted access takes a Placeholder. */
    public static class Result {
    }

    public static final class Placeholder extends Result {
    }
}
