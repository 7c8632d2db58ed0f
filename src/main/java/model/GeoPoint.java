/*
 * Immutable pair of latitude and longitude, stored as given without range checks.
 */
package model;

public final class GeoPoint {

    public final double latitude;
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
