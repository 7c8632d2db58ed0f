package app.api;

import android.support.v4.media.b_2;
import app.di.AppComponent3;
import app.gallery.ServiceCursorHelper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import io.reactivex.Single;
import reactive.SingleSource;
import reactiveops.SingleFromCallable;
import reactiveops.SingleZip;

public final class GiftAllocations {
    /**
     * Posts a gift allocation for campaignId and fetches the newspaper update from requestUrl.
     * Both are zipped, so the result needs both to succeed.
     */
    public static SingleZip allocateGift(String campaignId, String requestUrl) {

        Service currentService = ServiceCursorHelper.currentService();
        ApiRequest apiRequest = new ApiRequest(currentService,
                b_2.a("gifts/campaigns/", campaignId, "/allocategift/"));

        Single allocateCall = apiRequest.post();
        SingleFromCallable allocation = new SingleFromCallable<>(allocateCall);

        // The update goes through the fallback service, not the current service used for the
        // allocation.
        SingleSource update = new NewspaperSubscriptionRepository().fetchMyNewspaperUpdate(
                AppComponent3.current()
                        .getServiceManager()
                        .getFallbackService(),
                requestUrl,
                true);
        return new SingleZip(allocation, update);
    }

    public static final class Placeholder {
    }
}
