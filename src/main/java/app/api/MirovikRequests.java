package app.api;

import app.gallery.ServiceCursorHelper;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.net.ApiRequest;

public final class MirovikRequests {

    public static hu.k_2 setMirovikStatus(boolean mirovik) {
        final JsonObject params = new JsonObject();
        params.addProperty("enabled", mirovik);

        final ApiRequest apiRequest = new ApiRequest(ServiceCursorHelper.currentService(),
                "SponsorshipManager/SetMirovikStatus");
        // The JSON body is set through errorMessage before the POST.
        apiRequest.errorMessage = params.toString();
        return new hu.k_2<>(apiRequest.post());

    }
}
