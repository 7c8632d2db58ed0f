/*
 * Receives the result of the read-permission Facebook login started by
 * FacebookAuthProvider.loginWithReadPermissions. It keeps the original sign-in arguments so that
 * it can restart the flow. Every outcome first sets the provider's callbackManager to null, which
 * ends that login. A success sends the access token to the service with the signup source and the
 * stored signUp flag; a cancel does nothing further.
 */
package app.actions;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evsanor.pressreader.android.core.Service;

import logging.Logger2;
import app.oauth.AccountProvider;
import app.catalog3.SignInProviders;

public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final FacebookAuthProvider provider;
    public final Service service;
    public final boolean signUp;
    public final AccountProvider.AccountAuthCallback authCallback;
    public final Activity activity;
    public final String loginHint;

    public FacebookLoginCallback(Activity activity, FacebookAuthProvider facebookAuthProvider, Service service,
                                 AccountProvider.AccountAuthCallback authCallback, String loginHint, boolean signUp) {

        this.provider = facebookAuthProvider;
        this.service = service;
        this.signUp = signUp;
        this.authCallback = authCallback;
        this.activity = activity;
        this.loginHint = loginHint;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {

        provider.callbackManager = null;
        String token = loginResult.getAccessToken().getToken();
        AbstractLibraryProvider.authenticateWithService(service, "facebook", token,
                SignInProviders.SignInSource.signup,
                signUp, authCallback);
    }

    @Override
    public void onCancel() {
        provider.callbackManager = null;
    }

    @Override
    public void onError(FacebookException e) {
        provider.callbackManager = null;
        Logger2.Tree tree = Logger2.tree;
        tree.tag("Facebook SDK");
        tree.error(e);
        // An authorization error with a cached token triggers a logout and then a fresh
        // startSignIn. Because logOut clears the current token, the new attempt skips the refresh
        // and goes straight to the read-permission login. Other errors go to onError with the
        // exception message.
        if (e instanceof FacebookAuthorizationException) {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
                provider.startSignIn(activity, service, signUp, loginHint, authCallback);
                return;
            }
        }
        authCallback.onError(e.getMessage());
    }
}
