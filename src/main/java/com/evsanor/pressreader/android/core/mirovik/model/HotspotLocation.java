package com.evsanor.pressreader.android.core.mirovik.model;

/**
 * A hotspot's geo-fence: its location id, centre and radius in meters (the server's
 * "mirovik-locations/location" element, or the one HotspotManager keeps in its preferences).
 */
public final class HotspotLocation {
    public final String locationId;
    public final double latitude;
    public final double longitude;
    public final long radius;

    public HotspotLocation(String locationId, double latitude, double longitude, long radius) {
        this.locationId = locationId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }
}
