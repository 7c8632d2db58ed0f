package app.mirovik.location;

import android.location.Location;

import app.gallery.StringBuilderFactory;

import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;

import java.util.Collections;
import java.util.List;

/**
 * Handles a loaded hotspot list for one location and geohash.
 */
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
        mirovikLocationScanner.getClass();
        n00.a_2.a_3 logger = n00.a_2.a;
        logger.n("c");
        logger.a("loadHotspots | inside subscribe");
        // A null list is skipped, leaving the cache and alert subscriptions unchanged.
        if (hotspots != null) {
            logger.a(StringBuilderFactory.createBuilder(logger, "c", "loadHotspots | size == ").append(Integer.toString(hotspots.size())).toString());
            m6.c_2 origin = new m6.c_2(this.$location.getLatitude(), this.$location.getLongitude());
            // Each hotspot's distance from the location is stored, truncated to a long, before
            // sorting.
            for (HotSpotInfo hotSpotInfo : hotspots) {
                hotSpotInfo.distance = (long) n6.a_2.a(origin, new m6.c_2(hotSpotInfo.latitude, hotSpotInfo.longitude));
            }
            // Sorts in place so the nearest hotspot comes first in the cached list.
            Collections.sort(hotspots, new HotspotDistanceComparator());
            n00.a_2.a_3 summaryLogger = n00.a_2.a;
            summaryLogger.a(StringBuilderFactory.createBuilder(summaryLogger, "HOTZONECONTOLER", "geoHash=").append(this.$geoHash).append(", found=").append(hotspots.size()).toString());
            // The cache entry is stored before subscribing to proximity alerts for that geohash.
            mirovikLocationScanner.hotspotCache.put(this.$geoHash, 0L, hotspots);
            mirovikLocationScanner.subscribeForProximityAlerts(this.$geoHash, this.$expanded);
        }
    }
}
