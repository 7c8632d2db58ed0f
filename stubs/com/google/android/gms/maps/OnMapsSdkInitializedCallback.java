// Stand-in for the Google Maps SDK (play-services-maps, not served here): told which renderer the maps use.
package com.google.android.gms.maps;

public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}
