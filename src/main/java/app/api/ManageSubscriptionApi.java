/*
 * Fetches the manage-subscription case for a user from the current service and maps the response
 * to its manage action.
 */
package app.api;

import io.reactivex.Completable;

import io.reactivex.Single;

import app.gallery.ServiceCursorHelper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

public final class ManageSubscriptionApi {
    public static Single getManageSubscription(final String userId) {
        final Service service = ServiceCursorHelper.currentService();
        Single response = new ApiRequest(service, "subscriptions/behaviourprofiles/" + userId + "/cases/ManageSubscription")
            .get();
        // RxJava 2 treats a null result from map as an error, so a response without a manage
        // action fails the Single.
        return response.map(new ManageActionParser());
    }
}
