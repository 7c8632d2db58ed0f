/*
 * Sends a get-service-info request to the given URL and collects the servicename and
 * authorizedRequire elements into a ResultHolder through SAX listeners.
 */
package app.api;

import com.evsanor.pressreader.android.core.Service;
import library.BooleanFlagSetter;
import library.TextValueSetter;

import java.util.concurrent.Callable;

public final class ServiceInfoCallable implements Callable<ResultHolder> {
    /**
     * This field is always null, so request() is given no Service.
     */
    public final Service service = null;
    public final String url;

    public ServiceInfoCallable(String url) {
        super();
        this.url = url;
    }

    @Override
    public final ResultHolder call() {
        final ResultHolder resultHolder = new ResultHolder();
        HttpRequestHelper requestHelper = new HttpRequestHelper("get-service-info", false);
        // The listeners must be attached before request(), because the response is parsed during
        // that call.
        requestHelper.responseSaxElement.getChild("servicename").setEndTextElementListener(
                new TextValueSetter(1, resultHolder));
        requestHelper.responseSaxElement.getChild("authorizedRequire").setEndTextElementListener(
                new BooleanFlagSetter(1, resultHolder));
        requestHelper.request(service, url);
        // The holder is returned even when the elements were absent, keeping its defaults of false
        // and null.
        return resultHolder;
    }
}
