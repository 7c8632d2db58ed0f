// Stand-in for the Google Maps SDK (play-services-maps, not served here): a marker's icon, held as
// the drawable resource it names (no renderer draws it here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
