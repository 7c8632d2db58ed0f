package app.comments;

import com.evsanor.pressreader.android.core.mirovik.model.HotspotLocation;

import java.util.ArrayList;

/**
 * Mirovik listener adding hotspot queries and location updates to the state callbacks.
 */
public interface MirovikListener extends MirovikStateListener {
    boolean hasHotzones();

    boolean isInsideHotspot(HotspotLocation hotspotLocation);

    boolean isTracking();

    void showHotspots(ArrayList arrayList);

    void updateLocation(String str, double latitude, double longitude, long time);
}
