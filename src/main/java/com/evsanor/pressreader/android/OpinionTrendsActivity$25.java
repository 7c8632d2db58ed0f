/*
 * Background task that fetches opinion areas for a captured zoom and visible region and draws each
 * one as a circle on the activity's map. doInBackground builds the query and runs an ApiRequest on
 * the current ApiSession; onPostExecute, on the UI thread, clears the circles list, calls the
 * map's d method, and adds one circle per array element, keeping the returned objects in circles
 * for the tap handler in OpinionTrendsActivity$19. The zoom and region are fixed at construction,
 * so a later camera position needs a new task.
 */
package com.evsanor.pressreader.android;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.ApiSession;
import com.evsanor.pressreader.android.core.net.api.ApiRequest;
import com.evsanor.pressreader.android.core.utils.DisplayUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

final class OpinionTrendsActivity$25 extends AsyncTask {
    final OpinionTrendsActivity activity;
    final float zoom;
    final VisibleRegion region;

    OpinionTrendsActivity$25(OpinionTrendsActivity opiniontrendsactivity, float f, VisibleRegion visibleregion) {
        activity = opiniontrendsactivity;
        zoom = f;
        region = visibleregion;
    }

    @Override
    protected final void onPostExecute(Object result) {
        JsonElement jsonelement = (JsonElement)result;
        // A cancelled task leaves the existing circles untouched.
        if (isCancelled())
            return;
        activity.circles.clear();
        activity.map.d();
        // A null or non-array response leaves the circles list empty.
        if (jsonelement != null && jsonelement.isJsonArray()) {
            JsonArray jsonarray = jsonelement.getAsJsonArray();
            int strokeColor = activity.getResources().getColor(R.color.opinion_stroke);
            int fillColor = activity.getResources().getColor(R.color.opinion_fill);
            int k = 0;
            while (k < jsonarray.size())  {
                // Each element is expected to be an object with a Center object holding Lat and
                // Lng, plus a numeric Radius; Gson's get returns null for a missing key, which
                // fails here.
                JsonObject jsonobject = jsonarray.get(k).getAsJsonObject();
                JsonObject center = jsonobject.get("Center").getAsJsonObject();
                List list = activity.circles;
                c googleMap = activity.map;
                CircleOptions circleoptions = new CircleOptions();
                circleoptions.b = new LatLng(center.getAsJsonPrimitive("Lat").getAsDouble(), center.getAsJsonPrimitive("Lng").getAsDouble());
                circleoptions.c = jsonobject.getAsJsonPrimitive("Radius").getAsDouble();
                circleoptions.e = strokeColor;
                // The 2 dp value is converted to pixels for the current screen before being set.
                circleoptions.d = DisplayUtils.dpToPx(2);
                circleoptions.f = fillColor;
                list.add(googleMap.a(circleoptions));
                k++;
            }
        }
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        // The four region values go to requestOpinions in the order of its parameters, which the
        // query names as the northeast corner, then the southwest corner.
        return requestOpinions(region.f.c.b, region.f.c.c, region.f.b.b, region.f.b.c);
    }

    private JsonElement requestOpinions(double northEastLat, double northEastLng, double southWestLat, double southWestLng) {
        // The zoom is truncated to an int, so 12.7 is sent as 12; the doubles are formatted with
        // %s, giving their full Double.toString form.
        String query = String.format("zoomLevel=%s&northEastLat=%s&northEastLng=%s&southWestLat=%s&southWestLng=%s", new Object[] {
            Integer.valueOf((int)zoom), Double.valueOf(northEastLat), Double.valueOf(northEastLng), Double.valueOf(southWestLat), Double.valueOf(southWestLng)
        });
        // The user's coordinates are appended only when a last location is known.
        if (activity.lastLocation != null) {
            query = query + String.format("&myLat=%s&myLng=%s", new Object[] {
                Double.valueOf(activity.lastLocation.getLatitude()), Double.valueOf(activity.lastLocation.getLongitude())
            });
        }
        String s = "opinions/OpinionsOfflineMap";
        // opinionsFilter takes precedence: when both filters are set, only opinionsFilter is sent.
        // Either filter switches the endpoint to OpinionsOnlineMap; with neither,
        // OpinionsOfflineMap is used.
        if (!TextUtils.isEmpty(activity.opinionsFilter)) {
            try {
                query = query + String.format("&opinionsFilter=%s", new Object[] {
                    URLEncoder.encode(activity.opinionsFilter, "UTF-8")
                });
            }
            catch (UnsupportedEncodingException unsupportedencodingexception) {
                // If encoding fails, the filter parameter is left out but the online endpoint is
                // still chosen.
                unsupportedencodingexception.printStackTrace();
            }
            s = "opinions/OpinionsOnlineMap";
        } else
        if (!TextUtils.isEmpty(activity.trendsFilter)) {
            try {
                query = query + String.format("&trendsFilter=%s", new Object[] {
                    URLEncoder.encode(activity.trendsFilter, "UTF-8")
                });
            }
            catch (UnsupportedEncodingException unsupportedencodingexception1) {
                unsupportedencodingexception1.printStackTrace();
            }
            s = "opinions/OpinionsOnlineMap";
        }
        ApiRequest request = new ApiRequest(s);
        request.query = query;
        return request.execute(ApiSession.getCurrent());
    }
}
