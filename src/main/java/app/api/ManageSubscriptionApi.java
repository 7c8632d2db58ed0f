package app.api;

import io.reactivex.Single;

import app.gallery.ServiceCursorHelper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

public final class ManageSubscriptionApi {
    /**
     * The user id is placed into the path without encoding.
     */
    public static mu.r_2 getManageSubscription(final String userId) {
        final Service service = ServiceCursorHelper.currentService();
        Single response = new ApiRequest(service, "subscriptions/behaviourprofiles/" + userId + "/cases/ManageSubscription")
            .get();
        return new mu.r_2<>(response, new ManageActionParser());
    }
}
