/*
 * Base class for a hotspot map screen. It keeps the current markers, the user's location and the
 * selection. It provides click listeners that open the dialer, map directions or a website for the
 * hotspot stored in the clicked view's tag. findMarker maps a map Marker back to its
 * HotSpotInfoMarker, and subclasses supply onMarkerSelected.
 */
package hotspot.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.pressreader.android.hotspotmap.model.HotSpotInfoMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import logging.Logger2;
import com.google.android.gms.maps.model.Marker;

public abstract class HotSpotMarkerController {
    public final Context context;
    /**
     * Stays null until a subclass sets it; while null, the directions listener does nothing.
     */
    public Location location;
    /**
     * Public and replaceable; findMarker tolerates it being set to null.
     */
    public List<HotSpotInfoMarker> markers = new ArrayList();
    public HotSpotInfoMarker selectedMarker;

    public final View.OnClickListener dialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag must hold a HotSpotInfo; any other type throws ClassCastException
            // here, outside the try.
            HotSpotInfo item = (HotSpotInfo) v.getTag();
            if (!TextUtils.isEmpty(item.phone)) {
                try {
                    // Opens the dialer with the number filled in rather than calling; a failure,
                    // such as no app to handle the intent, is logged.
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", item.phone, null)));
                } catch (Exception ex) {
                    Logger2.log(ex);
                }
            }
        }
    };

    public final View.OnClickListener directionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Here the tag must be a HotSpotInfoMarker, since its coordinates are read as the
            // destination.
            HotSpotInfoMarker item = (HotSpotInfoMarker) v.getTag();
            if (location != null) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The source is the current location and the destination is the hotspot; %s
                    // prints each double with toString, for example 1.5.
                    intent.setData(Uri.parse(String.format(Locale.US, "http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s", location.getLatitude(), location.getLongitude(), item.latitude, item.longitude)));
                    context.startActivity(intent);
                } catch (Exception ex) {
                    Logger2.log(ex);
                }
            }
        }
    };

    public final View.OnClickListener websiteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String website = ((HotSpotInfo) v.getTag()).url;
            if (!TextUtils.isEmpty(website)) {
                String url = website;
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception ex) {
                    Logger2.log(ex);
                }
            }
        }
    };

    public HotSpotMarkerController(Context context) {
        this.context = context;
    }

    /**
     * Called by subclasses' selection handling; none of the shown code calls it.
     */
    public abstract void onMarkerSelected(HotSpotInfoMarker marker);

    /**
     * Returns the first entry whose marker equals the given one. Each top-level marker is checked
     * before its extra locations, and only then does the search move on to the next marker. A null
     * list or null argument yields null.
     */
    public final HotSpotInfoMarker findMarker(Marker marker) {
        List<HotSpotInfoMarker> markers = this.markers;
        if (markers != null && marker != null) {
            for (HotSpotInfoMarker currentMarker : markers) {
                if (marker.equals(currentMarker.marker)) {
                    return currentMarker;
                }
                ArrayList moreLocations = currentMarker.moreLocations;
                if (moreLocations != null) {
                    // Entries that are plain HotSpotInfo objects, not markers, are skipped.
                    for (HotSpotInfo info : (ArrayList<HotSpotInfo>) moreLocations) {
                        if (info instanceof HotSpotInfoMarker) {
                            HotSpotInfoMarker extrenalMarker = (HotSpotInfoMarker) info;
                            if (marker.equals(extrenalMarker.marker)) {
                                return extrenalMarker;
                            }
                        }
                    }
                }
            }
        }
        // Reached when nothing matches, including when the list is empty.
        return null;
    }
}
