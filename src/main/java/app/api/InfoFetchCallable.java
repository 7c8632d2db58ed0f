/*
 * Callable that runs the given HttpRequestHelper against the service with no URL and wraps the
 * parsed responseNode in a NullableValue.
 */
package app.api;

import app.core.NullableValue;
import com.evsanor.pressreader.android.core.Service;
import xml.XmlNode;

import java.util.concurrent.Callable;

public final class InfoFetchCallable implements Callable<NullableValue<XmlNode>> {
    public final HttpRequestHelper request;
    public final Service service;

    public InfoFetchCallable(HttpRequestHelper request, Service service) {
        super();
        this.request = request;
        this.service = service;
    }

    @Override
    public final NullableValue<XmlNode> call() {
        request.request(service, null);
        XmlNode node = request.responseNode;
        // A null node becomes the shared NullableValue.EMPTY, so call() never returns null itself.
        return node == null ? (NullableValue<XmlNode>) NullableValue.EMPTY : new NullableValue<>(node);
    }
}
