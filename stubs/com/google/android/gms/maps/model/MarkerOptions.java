// Stand-in for the Google Maps SDK (play-services-maps, not served here): what a marker is made
// from (GoogleMap.addMarker).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    String title;
    BitmapDescriptor icon;
    LatLng position;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
