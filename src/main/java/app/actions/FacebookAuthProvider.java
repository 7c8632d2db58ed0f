/*
 * Supplies the Facebook entry of the sign-in provider list: fixed display resources, the id
 * "facebook", and availability and primary flags that can be changed. There are two login paths.
 * signIn asks the Facebook SDK for publish permission and sends the resulting token to the service
 * with the sharing source. startSignIn refreshes a cached token through
 * FacebookTokenRefreshCallback, or calls loginWithReadPermissions when there is none, whose
 * FacebookLoginCallback sends the token with the signup source. Both paths first create a new
 * CallbackManager, and the host must pass activity results to onActivityResult so the SDK can
 * deliver the login outcome to the registered callback.
 */
package app.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.di.AppComponent3;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;
import app.oauth.AccountProvider;
import io.reactivex.disposables.Disposable;
import app.catalog3.SignInProviders;

public final class FacebookAuthProvider implements AccountProvider {
    /**
     * Availability flag written by setAvailable and returned by getAvailable. Neither sign-in path
     * in this class reads it.
     */
    public boolean enabled;
    /**
     * Receives activity results for the SDK login in progress. Each sign-in call replaces it, and
     * FacebookLoginCallback sets it back to null when its login ends. onActivityResult ignores
     * results while it is null.
     */
    public CallbackManager callbackManager;

    public FacebookAuthProvider() {
    }

    @Override
    public String getTitle() {
        return AppComponent3.current().appContext.getString(R.string.auth_facebook);
    }

    @Override
    public String getAuthLabel() {
        return AppComponent3.current().appContext.getString(R.string.onboarding_authorization_facebook);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_facebook_icon;
    }

    @Override
    public int getLogoRes() {
        return R.drawable.ic_facebook;
    }

    @Override
    public int getBorderColor() {
        return R.color.fb_color_blue;
    }

    @Override
    public int getTextColor() {
        return R.color.white;
    }

    @Override
    public int getBrandColor() {
        return R.color.facebook_color;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.fb_color_blue;
    }

    @Override
    public String getId() {
        return "facebook";
    }

    @Override
    public String getContentDescription(Context context) {
        return context.getString(R.string.onboarding_authorization_facebook_content_description);
    }

    @Override
    public void setAvailable(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean getAvailable() {
        return this.enabled;
    }

    /** Set from the client configuration when a section offers Facebook first. */
    public boolean primary;

    @Override
    public boolean isPrimary() {
        return primary;
    }

    @Override
    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    @Override
    public boolean isSingleSignIn() {
        return false;
    }

    @Override
    public Disposable signIn(final Activity activity, final Service service, final AccountAuthCallback authCallback) {

        // SDK debug logging follows the user's debug-mode setting, which is read again on every
        // attempt.
        FacebookSdk.setIsDebugEnabled(AppComponent3.current().getUserSettings().isDebugMode());
        callbackManager = CallbackManager.Factory.create();
        // The callback is registered on the manager just created, so only results passed through
        // this attempt's manager reach it.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                String token = loginResult.getAccessToken().getToken();
                // Unlike the read-permission path, this one always reports the sharing source and
                // passes true as the signUp argument.
                AbstractLibraryProvider.authenticateWithService(service, "facebook", token,
                        SignInProviders.SignInSource.sharing, true, authCallback);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {

                Logger2.Tree tree = Logger2.tree;
                tree.tag("Facebook SDK");
                tree.error(e);
                // An authorization error while an access token is still cached leads to a logout
                // and a new call to signIn with the same arguments. Any other error, or an error
                // with no cached token, goes to the caller's onError with the exception message.
                if (e instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                        signIn(activity, service, authCallback);
                        return;
                    }
                }
                authCallback.onError(e.getMessage());
            }
        });
        List<String> permissionNeeds = new ArrayList<>();
        // Only the publish permission is requested here; the email permission is requested on the
        // startSignIn path.
        permissionNeeds.add("publish_actions");
        LoginManager.getInstance().logInWithPublishPermissions(activity, permissionNeeds);
        return null;
    }

    @Override
    public void signInWithPermission() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Disposable startSignIn(Activity activity, Service service, boolean signUp, String loginHint, AccountAuthCallback authCallback) {

        FacebookSdk.setIsDebugEnabled(AppComponent3.current().getUserSettings().isDebugMode());
        callbackManager = CallbackManager.Factory.create();
        // A cached token is refreshed instead of showing the login screen. If the refresh fails,
        // FacebookTokenRefreshCallback logs out and falls back to loginWithReadPermissions.
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.refreshCurrentAccessTokenAsync(new FacebookTokenRefreshCallback(activity, this, service,
                    authCallback, loginHint, signUp));
        } else {
            loginWithReadPermissions(activity, service, signUp, loginHint, authCallback);
        }
        return null;
    }

    /**
     * Registers the login callback on the callbackManager field, so that field must already have
     * been set, as startSignIn does. Only the email read permission is requested.
     */
    public final void loginWithReadPermissions(Activity activity, Service service, boolean signUp, String loginHint,
                                               AccountAuthCallback authCallback) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(activity, this,
                service, authCallback, loginHint, signUp));

        List<String> permissionNeeds = new ArrayList<>();
        permissionNeeds.add("email");
        LoginManager.getInstance().logInWithReadPermissions(activity, permissionNeeds);
    }
}
