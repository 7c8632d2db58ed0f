// Stand-in for the Facebook SDK's login (its classes are left off the class path): the served SDK
// fetches its app settings from Facebook's servers as soon as it starts, which can't be had here.
// Only the members the app calls; the login never signs anybody in: it answers with an error.
package com.facebook;

/** A Facebook access token; the stand-in never holds one. */
public final class AccessToken {
    private final String token;

    private AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /** No one is signed in to Facebook here. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    /** There is no token to refresh. */
    public static void refreshCurrentAccessTokenAsync(AccessTokenRefreshCallback callback) {
        callback.OnTokenRefreshFailed(new FacebookException("No access token to refresh."));
    }

    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }
}
