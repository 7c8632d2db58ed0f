/*
 * SAX start-element callback that turns each element's id, lat, lng and radius attributes into a
 * HotspotLocation and appends it to the list passed in at construction, which the caller keeps and
 * reads after parsing.
 */
package app.hotspot;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.mirovik.model.HotspotLocation;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import org.xml.sax.Attributes;

public final class HotspotLocationListener implements StartElementListener {
    public final List locations;

    public HotspotLocationListener(ArrayList arrayList) {
        this.locations = arrayList;
    }

    @Override
    public final void start(Attributes attributes) {
        List locations = this.locations;
        try {
            locations.add(new HotspotLocation(attributes.getValue("id"), Double.parseDouble(attributes.getValue("lat")),
                    Double.parseDouble(attributes.getValue("lng")), Long.parseLong(attributes.getValue("radius"))));
        } catch (Exception e) {
            // A missing or malformed lat, lng or radius makes parsing throw, so that element is
            // logged and skipped while later elements are still read.
            Logger2.log(e);
        }
    }
}
