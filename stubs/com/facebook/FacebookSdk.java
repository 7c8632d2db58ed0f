// Stand-in for the Facebook SDK's login (its classes are left off the class path): the served SDK
// fetches its app settings from Facebook's servers as soon as it starts, which can't be had here.
// Only the members the app calls; the login never signs anybody in: it answers with an error.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /** Nothing to set up: the stand-in talks to no server. */
    public static void sdkInitialize(Context context) {
    }

    /** The stand-in logs nothing either way. */
    public static void setIsDebugEnabled(boolean enabled) {
    }
}
