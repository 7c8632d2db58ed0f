/*
 * RxJava consumer that takes a loaded list of hotspots and stamps each with its distance from the
 * given location. It then sorts them nearest first and stores the list in the scanner's hotspot
 * cache under the geohash. Last, it subscribes for proximity alerts for that geohash. A null list
 * is only logged.
 */
package app.mirovik.location;

import android.location.Location;

import app.geo.GeoDistance;

import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;

import java.util.Collections;
import model.GeoPoint;
import java.util.List;

public final class HotspotLoader implements io.reactivex.functions.Consumer {
    public final MirovikLocationScanner presenter;
    public final Location $location;
    public final String $geoHash;
    public final boolean $expanded;

    public HotspotLoader(MirovikLocationScanner mirovikLocationScanner, Location location, String geoHash, boolean expanded) {
        this.presenter = mirovikLocationScanner;
        this.$location = location;
        this.$geoHash = geoHash;
        this.$expanded = expanded;
    }

    @Override
    public final void accept(Object obj) {
        List<HotSpotInfo> hotspots = (List) obj;
        MirovikLocationScanner mirovikLocationScanner = this.presenter;
        // Throws NullPointerException at once if the scanner reference is null.
        mirovikLocationScanner.getClass();
        timber.log.Timber.Tree logger = timber.log.Timber.asTree();
        timber.log.Timber.tag("c");
        logger.d("loadHotspots | inside subscribe");
        if (hotspots != null) {
            timber.log.Timber.tag("c"); logger.d(new StringBuilder("loadHotspots | size == ").append(Integer.toString(hotspots.size())).toString());
            GeoPoint origin = new GeoPoint(this.$location.getLatitude(), this.$location.getLongitude());
            for (HotSpotInfo hotSpotInfo : hotspots) {
                // Distances must be set before sorting, because the comparator reads this field.
                // The value is truncated to a long.
                hotSpotInfo.distance = (long) GeoDistance.distance(origin, new GeoPoint(hotSpotInfo.latitude, hotSpotInfo.longitude));
            }
            // Sorts in place, so the caller's list object is reordered and that same list is the
            // one cached.
            Collections.sort(hotspots, new HotspotDistanceComparator());
            timber.log.Timber.Tree summaryLogger = timber.log.Timber.asTree();
            timber.log.Timber.tag("HOTZONECONTOLER"); summaryLogger.d(new StringBuilder("geoHash=").append(this.$geoHash).append(", found=").append(hotspots.size()).toString());
            mirovikLocationScanner.getHotspotCache().put(this.$geoHash, 0L, hotspots);
            mirovikLocationScanner.subscribeForProximityAlerts(this.$geoHash, this.$expanded);
        }
    }
}
