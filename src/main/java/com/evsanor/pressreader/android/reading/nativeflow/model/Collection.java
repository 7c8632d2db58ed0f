/*
 * Models a collection, built either from a JSON object or from a Parcel. The JSON constructor
 * takes either a server id or an offline id, reads the name, count, public flag and type, and
 * forces the type for the "readlater" id. The Parcel creator and writeToParcel must keep the same
 * field order. collectIds turns a set of collections into their ids.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import json.JsonHelper;

import java.util.HashSet;
import java.util.Iterator;

public class Collection implements Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other.
     */
    public static final Parcelable.Creator<Collection> CREATOR = new Parcelable.Creator<Collection>() {
        @Override // android.os.Parcelable.Creator
        public Collection createFromParcel(Parcel source) {
            Collection collection = new Collection();
            collection.type = source.readInt();
            collection.id = source.readString();
            collection.contentCount = source.readString();
            collection.name = source.readString();
            collection.isPublicFlag = source.readByte() != 0;
            collection.isPublic = source.readByte() != 0;
            collection.typeCode = source.readInt();
            // readValue brings back a null written by writeValue as null, not -1.
            collection.offlineId = (Long) source.readValue(Long.class.getClassLoader());
            return collection;
        }

        @Override // android.os.Parcelable.Creator
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
    public String contentCount;
    public String id;
    /**
     * The JSON constructor leaves isPublic false and fills isPublicFlag from the "isPublic" key;
     * both travel through the Parcel.
     */
    public boolean isPublic;
    public boolean isPublicFlag;
    /**
     * -1 marks no offline id in the no-arg and JSON constructors, while the int constructor leaves
     * it null.
     */
    public Long offlineId;
    public String name;
    public int type = 0;
    public int typeCode = 0;

    public Collection() {
        this.offlineId = -1L;
    }

    // Leaves every field at its default, offlineId included
    public Collection(int ignored) {
    }

    /**
     * A null set gives an empty set. Repeated ids collapse, and a null id is kept as a null
     * element; for example, ids "a", "a", "b" yield {"a", "b"}.
     */
    public static HashSet<String> collectIds(HashSet<Collection> collections) {
        if (collections != null) {
            HashSet<String> ids = new HashSet<>(collections.size());
            Iterator<Collection> iterator = collections.iterator();
            while (iterator.hasNext()) {
                Collection c = iterator.next();
                ids.add(c.id);
            }
            return ids;
        }
        return new HashSet<>(0);
    }

    @Override // java.lang.Object
    public String toString() {
        // A null or empty name falls back to Object's class-name-and-hash text.
        if (!TextUtils.isEmpty(this.name)) {
            return this.name;
        }
        return super.toString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.id);
        dest.writeString(this.contentCount);
        dest.writeString(this.name);
        dest.writeByte(this.isPublicFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPublic ? (byte) 1 : (byte) 0);
        dest.writeInt(this.typeCode);
        dest.writeValue(this.offlineId);
    }

    public Collection(JsonObject collectionEl) {
        this.offlineId = -1L;
        // "id" wins over "offline_id": with both keys present offlineId stays -1, and with neither
        // the id stays null.
        if (collectionEl.has("id")) {
            this.id = JsonHelper.getString(collectionEl, "id", "");
        } else if (collectionEl.has("offline_id")) {
            this.offlineId = Long.valueOf(JsonHelper.getLong(collectionEl, "offline_id", 0L));
        }
        this.contentCount = JsonHelper.getString(collectionEl, "contentCount", "");
        this.name = JsonHelper.getString(collectionEl, "name", "");
        this.isPublicFlag = JsonHelper.getBoolean(collectionEl, "isPublic");
        this.typeCode = JsonHelper.getInt(collectionEl, "type", 0);
        // The "readlater" id forces typeCode 1 whatever "type" says, so its name also gets the
        // capitalisation below.
        if ("readlater".equals(this.id)) {
            this.typeCode = 1;
        }
        int i = this.typeCode;
        if ((i == 1 || i == 3) && !TextUtils.isEmpty(this.name)) {
            // For types 1 and 3 the first letter is capitalised, e.g. "favorites" becomes
            // "Favorites"; an empty name is left as it is.
            this.name = this.name.substring(0, 1).toUpperCase() + this.name.substring(1);
        }
    }
}
