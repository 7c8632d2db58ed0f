// Stand-in for the Facebook SDK's login (its classes are left off the class path): the served SDK
// fetches its app settings from Facebook's servers as soon as it starts, which can't be had here.
// Only the members the app calls; the login never signs anybody in: it answers with an error.
package com.facebook;

import android.content.Intent;

/** Hands a login screen's result to the callback registered on it. */
public final class CallbackManager {
    private CallbackManager() {
    }

    /** The stand-in's login starts no screen, so no result is ever its own. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
