/*
 * Completes FacebookAuthProvider.startSignIn when a cached Facebook token exists, and holds the
 * same arguments that call received. A successful refresh sends the new token to the service with
 * the signup source and the stored signUp flag, and no login screen is shown.
 */
package app.actions;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.evsanor.pressreader.android.core.Service;

import app.oauth.AccountProvider;
import app.catalog3.SignInProviders;

public final class FacebookTokenRefreshCallback implements AccessToken.AccessTokenRefreshCallback {
    public final FacebookAuthProvider provider;
    public final Service service;
    public final boolean signUp;
    public final AccountProvider.AccountAuthCallback authCallback;
    public final Activity activity;
    public final String loginHint;

    public FacebookTokenRefreshCallback(Activity activity, FacebookAuthProvider facebookAuthProvider, Service service,
                                        AccountProvider.AccountAuthCallback authCallback, String loginHint, boolean signUp) {
        this.provider = facebookAuthProvider;
        this.service = service;
        this.signUp = signUp;
        this.authCallback = authCallback;
        this.activity = activity;
        this.loginHint = loginHint;
    }

    @Override
    public void OnTokenRefreshed(AccessToken accessToken) {

        String token = accessToken.getToken();
        AbstractLibraryProvider.authenticateWithService(service, "facebook", token,
                SignInProviders.SignInSource.signup,
                signUp, authCallback);
    }

    @Override
    public void OnTokenRefreshFailed(FacebookException e) {

        // A failed refresh logs out, which clears the cached token, then falls back to the
        // interactive read-permission login with the original arguments. That login registers on
        // the callbackManager that startSignIn created before it requested the refresh.
        LoginManager.getInstance().logOut();
        provider.loginWithReadPermissions(activity, service, signUp, loginHint, authCallback);
    }
}
