/*
 * Handles a tapped map point by searching the activity's circles list, which
 * OpinionTrendsActivity$25 refills from each opinions response, for the first circle containing
 * the point, then handing the map bounds built around that circle. A tap outside every circle, or
 * with an empty list, does nothing.
 */
package com.evsanor.pressreader.android;

import android.location.Location;

import com.google.android.gms.common.internal.zzab;
import com.google.android.gms.maps.b;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.evsanor.pressreader.android.core.utils.DisplayUtils;

final class OpinionTrendsActivity$19 implements c.c_2 {
    final OpinionTrendsActivity activity;

    OpinionTrendsActivity$19(OpinionTrendsActivity opiniontrendsactivity) {
        activity = opiniontrendsactivity;
    }

    @Override
    public final void a(LatLng latlng) {
        // Zoom to the first circle that contains the tapped point
        for (com.google.android.gms.maps.model.c circle : activity.circles) {
            if (circle != null) {
                LatLng center = circle.a();
                double radius = circle.b();
                float distance[] = new float[1];
                // Location.distanceBetween writes the distance in metres between the tap and the
                // circle center into distance[0].
                Location.distanceBetween(latlng.b, latlng.c, center.b, center.c, distance);
                if (distance[0] < radius) {
                    LatLngBounds.a_2 builder = new LatLngBounds.a_2();
                    // The four offsetPoint calls at 0, 90, 180 and 270 with the circle's radius
                    // give the points the bounds builder spans.
                    builder.a(OpinionTrendsActivity.offsetPoint(center, radius, 0.0D)).a(OpinionTrendsActivity.offsetPoint(center, radius, 90D)).a(OpinionTrendsActivity.offsetPoint(center, radius, 180D)).a(OpinionTrendsActivity.offsetPoint(center, radius, 270D));
                    c googleMap = activity.map;
                    zzab.zza(!Double.isNaN(builder.c), "no included points");
                    googleMap.a(b.a(new LatLngBounds(new LatLng(builder.a, builder.c), new LatLng(builder.b, builder.d)), DisplayUtils.dpToPx(40)));
                    // Stops at the first match, so among overlapping circles the earliest in the
                    // list wins.
                    return;
                }
            }
        }
    }
}
