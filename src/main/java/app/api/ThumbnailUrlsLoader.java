/*
 * Fetches thumbnail URLs for one service with an unauthenticated get-thumbnail-urls request and
 * returns them as a list.
 */
package app.api;

import android.sax.Element;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ThumbnailUrlsLoader implements Callable {

    public final Service service;

    public ThumbnailUrlsLoader(Service service) {
        this.service = service;
    }

    @Override
    public final Object call() {
        final ArrayList items = new ArrayList<>();

        HttpRequestHelper requestHelper = new HttpRequestHelper("get-thumbnail-urls", false);
        requestHelper.useAuthentication = false;

        Element responseRoot = requestHelper.root;

        final Element urlsElement = responseRoot.getChild("thumbnailUrls");
        final Element urlElement = urlsElement.getChild("thumbnailUrl");

        UniqueTextListener listener = new UniqueTextListener(items);
        // The text of each thumbnailUrls/thumbnailUrl element goes to UniqueTextListener along
        // with the list. items is returned after request returns and holds whatever the listener
        // added during the parse.
        urlElement.setEndTextElementListener(listener);

        requestHelper.request(service, null);

        return items;
    }
}
