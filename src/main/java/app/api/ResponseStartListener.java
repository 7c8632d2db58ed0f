package app.api;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/**
 * The reply's response element starts: the message it carries for an account at its device limit
 * is kept on the request, which hands it to the DeviceLimitException (codes 201 and 202).
 */
public final class ResponseStartListener implements StartElementListener {
    public final HttpRequestHelper request;

    public ResponseStartListener(HttpRequestHelper request) {
        this.request = request;
    }

    @Override
    public final void start(Attributes attributes) {
        request.deviceLimitMessage = attributes.getValue("message");
    }
}
