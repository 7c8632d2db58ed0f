/*
 * Holds a newspaper edition's name, date, edition code, flags, location and Period type, and
 * carries it across Android Parcels. writeToParcel and CREATOR must write and read the same fields
 * in the same order. equals and hashCode compare all six fields.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Objects;

import app.core.Period;

public class NewspaperInfo implements Parcelable {
    public String name;
	public Date date;
	public String editionCode;
    public int flags;
    public String location;
    public Period type;

	/**
	 * Only name and date are set; editionCode, location and type stay null and flags stays 0.
	 */
	public static NewspaperInfo create(String name, Date date) {
		NewspaperInfo newspaper = new NewspaperInfo();
		newspaper.name = name;
		newspaper.date = date;
		return newspaper;
	}

	public static final Parcelable.Creator<NewspaperInfo> CREATOR = new Parcelable.Creator<NewspaperInfo>() {
		@Override
		public NewspaperInfo createFromParcel(Parcel source) {
			NewspaperInfo edition = new NewspaperInfo();
			edition.name = source.readString();
			long timeInMs = source.readLong();
			// -1 is the marker writeToParcel writes for a null date.
			edition.date = timeInMs == -1 ? null : new Date(timeInMs);
			edition.editionCode = source.readString();
			edition.flags = source.readInt();
            edition.location = source.readString();
            int typeOrdinal = source.readInt();
            Period[] types = Period.values();
            // An ordinal of -1 (a null type) or one outside the current Period values maps to
            // null; the lookup relies on Period having the same declaration order when writing and
            // reading.
            edition.type = typeOrdinal >= 0 && typeOrdinal < types.length ? types[typeOrdinal] : null;
			return edition;
		}

		@Override
		public NewspaperInfo[] newArray(int size) {
			return new NewspaperInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeLong(date != null ? date.getTime() : -1);
		dest.writeString(editionCode);
		dest.writeInt(this.flags);
		dest.writeString(location);
		// The enum is stored by ordinal, so reordering Period constants changes what stored values
		// read back as.
		dest.writeInt(type != null ? type.ordinal() : -1);
	}

	@Override public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

        NewspaperInfo that = (NewspaperInfo) o;

		if (flags != that.flags) return false;
		if (!Objects.equals(name, that.name)) return false;
		if (!Objects.equals(date, that.date)) return false;
		if (!Objects.equals(editionCode, that.editionCode)) return false;
        if (!Objects.equals(location, that.location)) return false;
        return type == that.type;
    }

    @Override public int hashCode() {
		// Uses the same six fields as equals with the usual 31 multiplier, so equal objects get
		// equal hashes; null fields contribute 0.
		int result = name != null ? name.hashCode() : 0;
		result = 31 * result + (date != null ? date.hashCode() : 0);
		result = 31 * result + (editionCode != null ? editionCode.hashCode() : 0);
		result = 31 * result + flags;
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
