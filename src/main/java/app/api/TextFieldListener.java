/*
 * SAX listener that stores an element's text as the request's deviceLimitMessage. start() does
 * nothing, and a later element overwrites an earlier message.
 */
package app.api;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

public final class TextFieldListener implements TextElementListener {
    public final HttpRequestHelper request;

    public TextFieldListener(HttpRequestHelper request) {
        this.request = request;
    }

    @Override
    public final void start(Attributes attributes) {

    }

    @Override
    public final void end(String body) {
        request.deviceLimitMessage = body;
    }
}
