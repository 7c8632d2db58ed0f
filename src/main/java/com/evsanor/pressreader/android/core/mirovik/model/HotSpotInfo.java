/*
 * Holds one hot spot parsed from a JSON object, with a bounding box, location details and optional
 * nested hot spots, and passes a subset of it between Android components as a Parcelable. The JSON
 * constructor reads the bounds from the top level and most other fields from a nested LocationInfo
 * object when there is one. It recurses through fromJson for MoreLocations. Equality uses only
 * latitude, longitude and title, and the parcel round trip keeps only seven fields.
 */
package com.evsanor.pressreader.android.core.mirovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Objects;

import json.JsonHelper;

import model.GeoPoint;

public class HotSpotInfo implements Parcelable {
    public double latitude;
    public double longitude;
    public String title;
    public String address;
    public String description;
    public String hotSpotId;
    public long distance;
    /**
     * The zero initializer only matters for the no-argument constructor; the JSON constructor and
     * CREATOR both overwrite it.
     */
    public long radius = 0L;
    public int locationsTotal;
    public String phone;
    public String url;

    public boolean restricted;
    public boolean enabled;

    /**
     * Raw list of nested HotSpotInfo objects; it stays null, not empty, when MoreLocations is
     * absent or empty.
     */
    public ArrayList moreLocations;

    public GeoPoint northEast;
    public GeoPoint southWest;

    public HotSpotInfo(JsonObject jsonObject) {
        // Box form: once NELat is present, NELng, SWLat and SWLng must be present too, since their
        // getAsDouble calls have no null checks.
        JsonPrimitive nepPrimitive = jsonObject.getAsJsonPrimitive("NELat");
        if (nepPrimitive != null && !nepPrimitive.isJsonNull()) {
            northEast = new GeoPoint(nepPrimitive.getAsDouble(), jsonObject.getAsJsonPrimitive("NELng").getAsDouble());
            southWest = new GeoPoint(jsonObject.getAsJsonPrimitive("SWLat").getAsDouble(), jsonObject.getAsJsonPrimitive("SWLng").getAsDouble());
        } else {
            // Fallback when there is no box; if Lat is missing too, both corners stay null.
            JsonPrimitive latPrimitive = jsonObject.getAsJsonPrimitive("Lat");

            // a single point: both corners are the same location
            if (latPrimitive != null && !latPrimitive.isJsonNull()) {
                northEast = new GeoPoint(latPrimitive.getAsDouble(), jsonObject.getAsJsonPrimitive("Lng").getAsDouble());
                southWest = new GeoPoint(jsonObject.getAsJsonPrimitive("Lat").getAsDouble(), jsonObject.getAsJsonPrimitive("Lng").getAsDouble());
            }
        }

        // Location fields come from LocationInfo when present, otherwise from the same top-level
        // object, so both flat and nested payloads parse.
        JsonObject  miroVikJson = jsonObject.getAsJsonObject("LocationInfo");
        if (miroVikJson == null) {
            miroVikJson = jsonObject;
        }

        // A missing Lat or Lng becomes 0 here, unlike the bounds above, which stay null.
        JsonElement latElement = JsonHelper.getElement("Lat", miroVikJson);
        latitude = latElement == null ? 0 : latElement.getAsDouble();

        JsonElement lonElement = JsonHelper.getElement("Lng", miroVikJson);
        longitude = lonElement == null ? 0 : lonElement.getAsDouble();


        // Missing strings become the empty string, and a missing Distance or Radius becomes 0,
        // through the defaults passed to JsonHelper.
        address = JsonHelper.getString(miroVikJson, "Address", "");
        description = JsonHelper.getString(miroVikJson, "description", "");
        distance = JsonHelper.getLong(miroVikJson, "Distance", 0L);

        enabled = JsonHelper.getBoolean(miroVikJson, "Enable");
        restricted = JsonHelper.getBoolean(miroVikJson, "Restricted");

        hotSpotId = JsonHelper.getString(miroVikJson, "Id", "");
        title = JsonHelper.getString(miroVikJson, "Title", "");
        radius = JsonHelper.getLong(miroVikJson, "Radius", 0L);
        phone = JsonHelper.getString(miroVikJson, "Phone", "");
        url = JsonHelper.getString(miroVikJson, "Url", "");

        // LocationsTotal and MoreLocations are read from the top level even when LocationInfo is
        // nested; a missing total leaves 0.
        JsonPrimitive locationsTotalPrimitive = jsonObject.getAsJsonPrimitive("LocationsTotal");
        if (locationsTotalPrimitive != null && !locationsTotalPrimitive.isJsonNull()) {
            locationsTotal = locationsTotalPrimitive.getAsInt();
        }

        JsonArray moreLocationsArray = jsonObject.getAsJsonArray("MoreLocations");
        if (moreLocationsArray != null && moreLocationsArray.size() > 0) {
            moreLocations = new ArrayList(moreLocationsArray.size());
            for (int i = 0; i < moreLocationsArray.size(); i++) {
                // Each element must be a JSON object and is parsed by the full constructor, so
                // nested entries can carry their own MoreLocations.
                moreLocations.add(this.fromJson(moreLocationsArray.get(i).getAsJsonObject()));
            }
        }
    }

    public HotSpotInfo() { }


    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Compares classes rather than using instanceof, so a subclass instance never equals a
        // plain HotSpotInfo.
        if (o == null || getClass() != o.getClass()) return false;
        HotSpotInfo hotSpotInfo = (HotSpotInfo) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the boxed Double hashing in hashCode.
        if (Double.compare(hotSpotInfo.latitude, latitude) != 0) return false;
        if (Double.compare(hotSpotInfo.longitude, longitude) != 0) return false;
        return Objects.equals(title, hotSpotInfo.title);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(latitude, longitude, title);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in CREATOR exactly. distance, phone, url, both
        // flags, locationsTotal, moreLocations and the bounds are not written, so they come back
        // as 0, false or null.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(title);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeString(hotSpotId);
        dest.writeLong(radius);
    }

    public static final Creator<HotSpotInfo> CREATOR = new Creator<HotSpotInfo>() {
        @Override
        public HotSpotInfo createFromParcel(Parcel source) {
            HotSpotInfo spotInfo = new HotSpotInfo();

            spotInfo.latitude = source.readDouble();
            spotInfo.longitude = source.readDouble();
            spotInfo.title = source.readString();
            spotInfo.address = source.readString();
            spotInfo.description = source.readString();
            spotInfo.hotSpotId = source.readString();
            spotInfo.radius = source.readLong();

            return spotInfo;

        }

        @Override
        public HotSpotInfo[] newArray(int size) {
            return new HotSpotInfo[size];
        }


    };

    /**
     * Builds a new instance from the given object and reads nothing from this instance.
     */
    public HotSpotInfo fromJson(JsonObject jsonObject) {
        return new HotSpotInfo(jsonObject);
    }
}
