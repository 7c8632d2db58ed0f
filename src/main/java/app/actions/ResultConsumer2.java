/*
 * Consumes an Rx result, with the handling chosen by kind. Kind 0 reads a JSON authentication
 * reply and reports to an account callback either a token with a new-user flag or an error. Kind 1
 * passes an issues response to an OrderHelper. Any other kind treats the input as an error, logs
 * it, and tells a comments thread view that loading failed.
 */
package app.actions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import logging.Logger2;
import app.oauth.AccountProvider;
import app.core.OrderHelper;

public final class ResultConsumer2 implements io.reactivex.functions.Consumer {
    public final Object callback;
    public final int kind;
    public ResultConsumer2(int kind, Object callback) {
        this.kind = kind;
        this.callback = callback;
    }

    public final void accept(Object p0) {
        switch (this.kind) {
            case 0: {
                AccountProvider.AccountAuthCallback authCallback = (AccountProvider.AccountAuthCallback) this.callback;

                boolean isNewUser = false;
                JsonElement jsonElement = (JsonElement) p0;

                // A null reply is reported as an error with no message.
                if (jsonElement == null) {
                    authCallback.onError((String) null);

                    return;
                }

                // getAsJsonObject throws if the reply is a JSON array or primitive, so only object
                // replies reach the checks below.
                JsonObject jsonObject = jsonElement.getAsJsonObject();

                JsonElement token = jsonObject.get("authKey");

                // Both key spellings are accepted. A present but false "isUserNew" falls through
                // to the capitalized key, so {"isUserNew":false,"IsUserNew":true} still counts as
                // a new user.
                if (jsonObject.has("isUserNew") && jsonObject.get("isUserNew").getAsBoolean()) {
                    isNewUser = true;
                } else if (jsonObject.has("IsUserNew") && jsonObject.get("IsUserNew").getAsBoolean()) {
                    isNewUser = true;
                }
                // A missing authKey and a JSON null authKey are both treated as failure.
                if (token == null || token.isJsonNull()) {
                    authCallback.onError((String) null);

                    return;
                }

                // getAsString also turns a numeric authKey into text, so 123 reaches onResult as
                // "123".
                String tokenValue = token.getAsString();

                authCallback.onResult(tokenValue, isNewUser);
                return;
            }
            case 1: {
                OrderHelper helper = (OrderHelper) this.callback;
                GetIssuesResponse response = (GetIssuesResponse) p0;

                // A response that arrives after the helper's activity has started finishing is
                // dropped, and the helper is not called.
                if ((helper.activity).isFinishing()) {
                    return;
                }

                helper.handleOrderResponse(response, (ResponseException) null);
                return;
            }
        }
        BaseCommentsThreadView view = (CommentsThreadView) this.callback;
        Throwable th = (Throwable) p0;
        Logger2.error(th);
        view.onLoadError();
    }
}
