/*
 * Loads base URLs for services by sending an unauthenticated get-base-urls request and passing
 * each service/url element of the response to listeners that update ResourceItem objects.
 * fetchBaseUrl does this for one service into a private resource map and returns the first queued
 * online-view URL. loadBaseUrls tries services in order, writes into the shared
 * ResourceItem.REGISTRY and saves a changed online-view URL on the service. When no request
 * succeeds, it reads the same data from an app asset. parseServiceUrls must run before parsing
 * starts, because it attaches the listeners that do the work.
 */
package app.api;

import android.content.Context;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import app.core.MutableRef;
import app.core.NetworkUtils;
import app.di.AppComponent3;
import app.download2.ResourceItem;
import com.evsanor.pressreader.android.core.Service;
import logging.Logger2;
import app.services.db.ServiceStore;
import util.IoUtils;

import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BaseUrlLoader {
    public static String fetchBaseUrl(Service service) {
        // A fresh OnlineViewResource is used instead of the shared ONLINE_VIEW, so this lookup
        // leaves REGISTRY untouched; the result is whatever firstQueued reports after the response
        // has been parsed.
        ResourceItem onlineViewResource = new ResourceItem.OnlineViewResource();

        HashMap<String, ResourceItem> resources = new HashMap<>();
        resources.put(onlineViewResource.name, onlineViewResource);

        HttpRequestHelper requestHelper = new HttpRequestHelper("get-base-urls", false);
        requestHelper.useAuthentication = false;

        Element responseRoot = requestHelper.root;
        // Listeners go on the root before request is called; if attached afterwards they would
        // miss the parse and the resource would stay empty.
        parseServiceUrls(resources, responseRoot);
        requestHelper.request(service, null);

        return onlineViewResource.firstQueued();
    }

    public static boolean loadBaseUrls(Context context, boolean useLocalResourceOnly) {
        Throwable uncaughtException = null;

        if (!useLocalResourceOnly && NetworkUtils.isNetworkConnected()) {
            List<Service> services = AppComponent3.current().getBooksDb().getReachableServices(true);
            // Reachable services come first; when none are reported, all known services are sorted
            // around the selected one instead. The cast holds because the list was just built as
            // an ArrayList.
            if (services.isEmpty()) {
                services = new ArrayList<>(AppComponent3.current().getServiceManager().getServices());
                AppComponent3.current().getBooksDb().sortServices(AppComponent3.current().getServiceManager().getSelectedService(), (ArrayList<Service>) services);
            }
            // Stops at the first service whose request completes without throwing; e.g. with three
            // services where the first throws and the second succeeds, it returns true and the
            // earlier failure is dropped.
            for (Service service : services) {
                try {
                    HttpRequestHelper requestHelper = new HttpRequestHelper("get-base-urls", false);
                    requestHelper.useAuthentication = false;
                    parseServiceUrls(ResourceItem.REGISTRY, requestHelper.root);

                    requestHelper.request(service, null);

                    ResourceItem onlineViewResource = ResourceItem.ONLINE_VIEW;
                    String onlineViewUrl = onlineViewResource == null ? null : onlineViewResource.firstQueued();

                    // Saves only a non-empty URL that differs from the stored one, so an unchanged
                    // value causes no write.
                    if (!TextUtils.isEmpty(onlineViewUrl) && !onlineViewUrl.equals(service.onlineViewUrl)) {
                        service.onlineViewUrl = onlineViewUrl;
                        ServiceStore.save(service);
                    }

                    return true;
                } catch (Throwable e) {
                    Logger2.log(e);
                    // Only the last failure is kept; it is rethrown after the asset parse below.
                    uncaughtException = e;
                }
            }
        }

        // Fall back to the bundled copy of the base URLs.
        InputStream in = null;
        try {
            in = context.getAssets().open("resources/get-base-urls.xml");
            // The asset is read through its own nd/response element chain, and the same
            // service/url listeners are attached to response.
            RootElement responseRoot = new RootElement("nd");
            Element responseElement = responseRoot.getChild("response");
            parseServiceUrls(ResourceItem.REGISTRY, responseElement);
            Xml.parse(in, Xml.Encoding.UTF_8, responseRoot.getContentHandler());
        } catch (Throwable e){
            Logger2.log(e);
        } finally {
            IoUtils.closeQuietly(in);
        }

        // A failure is recorded only when every network attempt threw; the asset parse has already
        // run by then, yet the caller still gets a RuntimeException.
        if (uncaughtException != null){
            throw new RuntimeException(uncaughtException);
        }

        // False means the URLs came from the asset only: offline, local-only, or no services to
        // try.
        return false;
    }

    public static void parseServiceUrls(AbstractMap<String, ResourceItem> resources, Element responseElement) {
        // One ref is shared by both listeners: VersionUpdater gets it with the map at each service
        // start, and CollectionNameAdder gets the same ref at each url end, so url text is handled
        // against whatever resource the ref holds when that url closes.
        MutableRef<ResourceItem> currentResource = new MutableRef<>();

        final Element serviceElement = responseElement.getChild("service");
        serviceElement.setStartElementListener(new VersionUpdater(currentResource, resources));

        Element urlElement = serviceElement.getChild("url");
        urlElement.setEndTextElementListener(new CollectionNameAdder(currentResource));
    }
}
