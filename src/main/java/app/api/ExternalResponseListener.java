/*
 * Copies the response attribute of each matched element into the shared map under
 * external-service-response.
 */
package app.api;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class ExternalResponseListener implements StartElementListener {

    public final HashMap<String, String> params;

    public ExternalResponseListener(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public final void start(Attributes attributes) {
        // A later element overwrites an earlier value; a missing attribute stores null.
        String externalResponse = attributes.getValue("response");
        params.put("external-service-response", externalResponse);
    }
}
