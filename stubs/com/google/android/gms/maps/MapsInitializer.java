// Stand-in for the Google Maps SDK (play-services-maps, not served here): picks the map renderer; with no
// renderer here the callback is told the latest one at once.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public enum Renderer {
        LEGACY,
        LATEST
    }

    private MapsInitializer() {
    }

    public static int initialize(Context context, Renderer preferred, OnMapsSdkInitializedCallback callback) {
        if (callback != null) {
            callback.onMapsSdkInitialized(preferred == null ? Renderer.LATEST : preferred);
        }
        return 0;
    }
}
