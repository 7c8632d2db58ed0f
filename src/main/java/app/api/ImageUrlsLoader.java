package app.api;

import android.sax.Element;

import app.core.MutableRef;
import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

/**
 * Fetches the service's image resources URL, without authentication (as ThumbnailUrlsLoader does
 * for the thumbnail URLs).
 */
public final class ImageUrlsLoader implements Callable<String> {

    public final Service service;

    public ImageUrlsLoader(Service service) {
        this.service = service;
    }

    @Override
    public final String call() {
        final MutableRef<String> url = new MutableRef<>();

        HttpRequestHelper requestHelper = new HttpRequestHelper("get-images-urls", false);
        requestHelper.useAuthentication = false;

        Element urlElement = requestHelper.root.getChild("imagesUrl");
        urlElement.setEndTextElementListener(body -> url.value = body);

        // The value is set while the response is read, so it is known only after request returns.
        requestHelper.request(service, null);

        if (url.value == null || url.value.isEmpty()) {
            throw new IllegalStateException("No images URL for " + (service == null ? null : service.name));
        }
        return url.value;
    }
}
