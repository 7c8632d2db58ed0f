// Stand-in for the Google Maps SDK (play-services-maps, not served here): told the map once a MapView
// holds it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
