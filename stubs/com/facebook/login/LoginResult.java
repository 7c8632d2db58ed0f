// Stand-in for the Facebook SDK's login (its classes are left off the class path): the served SDK
// fetches its app settings from Facebook's servers as soon as it starts, which can't be had here.
// Only the members the app calls; the login never signs anybody in: it answers with an error.
package com.facebook.login;

import com.facebook.AccessToken;

/** A login's signed-in result: the stand-in never makes one. */
public final class LoginResult {
    private final AccessToken accessToken;

    private LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
