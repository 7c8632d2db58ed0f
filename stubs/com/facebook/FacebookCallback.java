// Stand-in for the Facebook SDK's login (its classes are left off the class path): the served SDK
// fetches its app settings from Facebook's servers as soon as it starts, which can't be had here.
// Only the members the app calls; the login never signs anybody in: it answers with an error.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
