/*
 * Sends a manage-gifted-access request with a token to the selected service, attaches a
 * GiftErrorListener to error elements in the response, and returns the manager it was given.
 */
package app.api;

import android.sax.Element;

import app.di.AppComponent3;

import java.util.concurrent.Callable;

public final class ManageGiftedAccessTask implements Callable {

    public final GiftAllocations.Result manager;
    public final String tokenTag;
    public final String token;

    public ManageGiftedAccessTask(GiftAllocations.Result manager, String token) {
        this.manager = manager;
        // The tag is fixed here, so the request body always has the form <jwt>token</jwt>.
        this.tokenTag = "jwt";
        this.token = token;
    }

    @Override
    public final Object call() {
        Element error = null;
        final GiftAllocations.Result manager = this.manager;
        final String tokenTag = this.tokenTag;
        final String token = this.token;

        // Fails fast with NullPointerException on a null manager, before any request is made.
        manager.getClass();
        HttpRequestHelper requestHelper = new HttpRequestHelper("manage-gifted-access", false);
        requestHelper.extraParams = "<" + tokenTag + ">" + token + "</" + tokenTag + ">";
        error = requestHelper.root.getChild("error");
        // The listener is attached before request so that it sees the error text during the parse.
        error.setEndTextElementListener(new GiftErrorListener(manager));
        requestHelper.request(AppComponent3.current().getServiceManager().getSelectedService(), null);

        return manager;
    }
}
