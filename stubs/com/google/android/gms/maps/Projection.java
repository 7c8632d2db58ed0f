// Stand-in for the Google Maps SDK (play-services-maps, not served here): turns a point on the map
// into a pixel of the map's view, by the Web Mercator projection of the map's camera (centre and
// zoom) over the view's size.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final LatLng center;
    private final float zoom;
    private final int width;
    private final int height;

    Projection(LatLng center, float zoom, int width, int height) {
        this.center = center;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        double scale = 256 * Math.pow(2, zoom);
        return new Point((int) Math.round(width / 2.0 + (x(point) - x(center)) * scale),
                (int) Math.round(height / 2.0 + (y(point) - y(center)) * scale));
    }

    /**
     * The rectangle the view shows (the camera's centre plus and minus half the view).
     */
    public VisibleRegion getVisibleRegion() {
        double scale = 256 * Math.pow(2, zoom);
        double west = (x(center) - width / 2.0 / scale) * 360 - 180;
        double east = (x(center) + width / 2.0 / scale) * 360 - 180;
        double north = latitude(y(center) - height / 2.0 / scale);
        double south = latitude(y(center) + height / 2.0 / scale);
        return new VisibleRegion(new LatLngBounds(new LatLng(south, wrap(west)), new LatLng(north, wrap(east))));
    }

    private static double wrap(double lng) {
        return ((lng + 180) % 360 + 360) % 360 - 180;
    }

    private static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
