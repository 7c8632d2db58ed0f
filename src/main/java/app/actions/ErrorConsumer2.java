/*
 * Routes an error from an Rx stream to one of two handlers, chosen by kind. With kind 0 the held
 * object is an account sign-in callback: the throwable is logged and its message is passed to
 * onError. Any other kind treats the held object as an OrderHelper and reports the failure to it
 * with no response.
 */
package app.actions;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import logging.Logger2;
import app.oauth.AccountProvider;
import app.core.OrderHelper;

public final class ErrorConsumer2 implements io.reactivex.functions.Consumer {
    public final Object fail;
    public final int kind;
    public ErrorConsumer2(int kind, Object fail) {
        this.kind = kind;
        this.fail = fail;
    }

    public final void accept(Object p0) {
        switch (this.kind) {
            case 0: {
                AccountProvider.AccountAuthCallback accountAuthCallback = (AccountProvider.AccountAuthCallback) this.fail;

                Throwable th = (Throwable) p0;

                Logger2.error(th);

                accountAuthCallback.onError(th.getMessage());
                return;
            }
        }
        OrderHelper helper = (OrderHelper) this.fail;

        Throwable th = (Throwable) p0;

        // Only a ResponseException is passed through as the exception. Any other throwable, such
        // as an IOException, reaches the helper with both arguments null.
        if (th instanceof ResponseException) {
            helper.handleOrderResponse((GetIssuesResponse) null, (ResponseException) th);
        } else {
            helper.handleOrderResponse((GetIssuesResponse) null, (ResponseException) null);
        }
    }
}
