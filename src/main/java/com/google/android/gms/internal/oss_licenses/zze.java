/*
 * Parcelable entry with a name, a long, an int and a second string. Equality, hashing, ordering
 * and toString use only the name. The order of reads in the Parcel constructor must match the
 * order of writes in writeToParcel.
 */
package com.google.android.gms.internal.oss_licenses;

import android.os.Parcel;
import android.os.Parcelable;

import licenses.EntryCreator;

public final class zze implements Parcelable, Comparable {

    public static final Creator<zze> CREATOR = new EntryCreator();
    public final String b;
    public final long c;
    public final int d;
    public final String e;

    public zze(Parcel parcel) {
        b = parcel.readString();
        c = parcel.readLong();
        d = parcel.readInt();
        e = parcel.readString();
    }

    /**
     * The arguments come in a different order from the fields: labelId goes to d and modTime to c,
     * and e starts empty.
     */
    public zze(String name, int labelId, long modTime) {
        this.b = name;
        c = modTime;
        d = labelId;
        e = "";
    }

    /**
     * Compares names with String order, which is case-sensitive, so sorting orders entries by
     * name.
     */
    @Override
    public final int compareTo(Object other) {
        zze zze = (zze) other;
        return b.compareTo(zze.b);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof zze)) {
            return false;
        } else {
            zze zze = (zze) other;
            return b.equals(zze.b);
        }
    }

    @Override
    public final int hashCode() {
        return b.hashCode();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(b);
        dest.writeLong(c);
        dest.writeInt(d);
        dest.writeString(e);
    }

    @Override
    public final String toString() {
        return b;
    }
}
