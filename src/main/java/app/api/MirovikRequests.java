/*
 * Builds {"enabled": flag} JSON for SponsorshipManager/SetMirovikStatus on the current service.
 * The JSON text is stored on the request's errorMessage, and the POST's Single is turned into a
 * Completable that drops its value.
 */
package app.api;

import io.reactivex.Single;

import io.reactivex.Completable;

import app.gallery.ServiceCursorHelper;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.net.ApiRequest;

public final class MirovikRequests {

    public static Completable setMirovikStatus(boolean mirovik) {
        final JsonObject params = new JsonObject();
        params.addProperty("enabled", mirovik);

        final ApiRequest apiRequest = new ApiRequest(ServiceCursorHelper.currentService(),
                "SponsorshipManager/SetMirovikStatus");
        apiRequest.errorMessage = params.toString();
        return Completable.fromSingle(apiRequest.post());

    }
}
