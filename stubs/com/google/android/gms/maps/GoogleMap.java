// Stand-in for the Google Maps SDK (play-services-maps, not served here): a map with no renderer,
// holding its markers and camera (centre and zoom) over a view of a given size, its settings and
// the listeners and info window adapter the screen sets (nothing taps it here).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;

    final List<Marker> markers = new ArrayList<>();
    LatLng cameraTarget = new LatLng(0, 0);
    float cameraZoom;
    int width;
    int height;
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;
    OnMarkerClickListener markerClickListener;
    OnCameraIdleListener cameraIdleListener;
    InfoWindowAdapter infoWindowAdapter;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public Projection getProjection() {
        return new Projection(cameraTarget, cameraZoom, width, height);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(cameraTarget, cameraZoom, 0, 0);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /**
     * Moves the camera at once; the camera comes to rest, so the idle listener is told.
     */
    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.move.apply(getCameraPosition(), width, height);
        cameraTarget = position.target;
        cameraZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }
}
