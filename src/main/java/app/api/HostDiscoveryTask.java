package app.api;

import io.reactivex.functions.Action;

import app.di.AppComponent3;
import com.evsanor.pressreader.android.core.Service;
import logging.Logger2;

public final class HostDiscoveryTask implements Action {

    public final HostResolver resolver;

    public HostDiscoveryTask(HostResolver hostResolver) {
        this.resolver = hostResolver;
    }

    @Override
    public final void run() {

        final HostResolver hostResolver = resolver;
        // The queue is asked on the content server the app's setting names, under the server entry
        // for currentServerKey. A missing entry adds "null" to the URL.
        String url = HostResolver.configuredServer(AppComponent3.current().getAppContext()) + "/"
                + HttpRequestHelper.serverUrls.get(HttpRequestHelper.currentServerKey)
                + "/DeliveryQueue.ashx";

        HttpRequestHelper discoveryClient = new HttpRequestHelper("dq-discovery", false);
        // Discovery is sent without authentication. Any non-empty host text is stored on the
        // resolver through HostListener.
        discoveryClient.useAuthentication = false;
        discoveryClient.responseSaxElement.getChild("host").setEndTextElementListener(new HostListener(hostResolver));

        try {

            Service service = AppComponent3.current().getServiceManager().getActiveService();
            discoveryClient.request(service, url);
        } catch (Exception e) {
            Logger2.log(e);
        }

    }
}
