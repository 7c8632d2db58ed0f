// Stand-in for the Google Maps SDK (play-services-maps, not served here): makes the camera moves to a
// position, to a point (keeping the zoom), or to show a rectangle within the map's view less a
// padding (the zoom at which the rectangle fills the view by the Web Mercator projection).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((from, width, height) -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((from, width, height) -> new CameraPosition(target, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((from, width, height) -> new CameraPosition(target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((from, width, height) -> {
            double east = bounds.northeast.longitude < bounds.southwest.longitude ? bounds.northeast.longitude + 360 : bounds.northeast.longitude;
            double lngSpan = Math.max(east - bounds.southwest.longitude, 1e-9) / 360;
            double latSpan = Math.max(Math.abs(mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)), 1e-9);
            double w = Math.max(width - 2 * padding, 1);
            double h = Math.max(height - 2 * padding, 1);
            double zoom = Math.min(Math.log(w / 256 / lngSpan), Math.log(h / 256 / latSpan)) / Math.log(2);
            return new CameraPosition(bounds.getCenter(), (float) Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, zoom)), 0, 0);
        });
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
