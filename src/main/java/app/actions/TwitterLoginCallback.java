/*
 * Receives the outcome of the Twitter login started by TwitterAuthProvider: a twitter4j
 * AccessToken, or null when no token was obtained. invoke always returns null.
 */
package app.actions;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import app.oauth.AccountProvider;
import app.catalog3.SignInProviders;
import strings.TokenFormatter;
import twitter4j.auth.AccessToken;

public final class TwitterLoginCallback implements lambdas.Function1 {
    public final TwitterAuthProvider owner;
    public final Service service;
    public final boolean signUp;
    public final AccountProvider.AccountAuthCallback loginCallback;
    public final Activity activity;

    public TwitterLoginCallback(TwitterAuthProvider twitterAuthProvider, Service service, boolean signUp, AccountProvider.AccountAuthCallback loginCallback, Activity activity) {
        this.owner = twitterAuthProvider;
        this.service = service;
        this.signUp = signUp;
        this.loginCallback = loginCallback;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object acessToken) {

        if (acessToken != null) {
            // The token, "$" and the token secret are passed to TokenFormatter.join. Its result is
            // sent to the service under the provider's id, with the signup source and the stored
            // signUp flag.
            String token = TokenFormatter.join(((AccessToken) acessToken).getToken(), "$",
                    ((AccessToken) acessToken).getTokenSecret());
                AbstractLibraryProvider.authenticateWithService(service, owner.providerId, token,
                        SignInProviders.SignInSource.signup, signUp, loginCallback);
        } else {
            // A null token is reported with the localized authorization error text, taken from the
            // stored activity.
            loginCallback.onError(activity.getString(com.evsanor.nationalpost.android.R.string.error_user_authorization));
        }
        return null;
    }
}
