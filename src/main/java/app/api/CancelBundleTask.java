/*
 * Sends a cancel-bundle request for one user product to the given service when run, and reads
 * nothing from the response.
 */
package app.api;

import io.reactivex.functions.Action;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;

public final class CancelBundleTask implements Action {

    public final int userProductId;
    public final Service service;

    public CancelBundleTask(int userProductId, Service service) {
        this.userProductId = userProductId;
        this.service = service;
    }

    @Override
    public final void run() {
        Bundle extras = new Bundle();
        extras.putInt("user-product-id", userProductId);

        HttpRequestHelper helper = new HttpRequestHelper("cancel-bundle", false);
        StringBuilder extraParams = new StringBuilder();
        // Each bundle entry becomes an escaped XML element named after its key; with userProductId
        // 42 the result is <user-product-id>42</user-product-id>.
        for (String key : extras.keySet()) {
            extraParams.append(String.format("<%1$s>%2$s</%1$s>", key, HttpRequestHelper.escapeXml(String.format("%s", extras.get(key)))));
        }
        helper.extraParams = extraParams.toString();
        helper.request(service, null);
    }
}
