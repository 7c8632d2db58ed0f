/*
 * Describes one section of a home news feed, built from a JSON object, an interest string, a tag
 * or a Parcel. The JSON constructor picks a localized title, and sometimes a subtitle, from the
 * section type; for other types it uses the name. Type 3 derives its subtitle from the locale.
 * isDisplayable filters sections by type and title, and equality and hashing both rest on type,
 * name and locale. writeToParcel mirrors the Parcel constructor field by field, with a flag byte
 * for tagId and a Bundle for extras.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.di.AppComponent3;

import com.google.gson.JsonObject;
import com.evsanor.nationalpost.android.R;

import json.JsonHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.article2.Tag;

public class HomeFeedSection implements Parcelable {
    public static final Parcelable.Creator<HomeFeedSection> CREATOR = new Parcelable.Creator<HomeFeedSection>() {
        @Override // android.os.Parcelable.Creator
        public HomeFeedSection createFromParcel(Parcel source) {
            return new HomeFeedSection(source);
        }

        @Override // android.os.Parcelable.Creator
        public HomeFeedSection[] newArray(int size) {
            return new HomeFeedSection[size];
        }
    };
    public final String id;
    public final String name;
    public String title;
    public final int type;
    /**
     * Travels through the Parcel inside a Bundle under "map", and starts empty for the JSON,
     * interest and tag constructors.
     */
    public HashMap<Integer, List<Integer>> extras = new HashMap<>();
    public String locale;
    public String subtitle;
    /**
     * Non-null only for tag sections; the other constructors set null, and the Parcel carries it
     * behind a presence byte.
     */
    public final Integer tagId;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public HomeFeedSection(JsonObject el) {
        // "type" must be present and numeric or this line throws. id, locale and name default to
        // empty strings.
        this.type = el.get("type").getAsInt();
        this.id = JsonHelper.getString(el, "id", "");
        this.tagId = null;
        this.locale = JsonHelper.getString(el, "locale", "");
        this.name = JsonHelper.getString(el, "name", "");
        Context ctx = AppComponent3.current().appContext;
        int i = this.type;
        // Type 0 gets a title and a subtitle, and types 1 and 10 only a title. Type 5 gets a fixed
        // title, though isDisplayable still hides it.
        if (i == 0) {
            this.title = ctx.getString(R.string.topnews_important);
            this.subtitle = ctx.getString(R.string.topnews_subtitle);
        } else if (i == 1) {
            this.title = ctx.getString(R.string.topnews_interesting);
        } else if (i == 3) {
            this.title = ctx.getString(R.string.topnews_morenews);
            String localeName = null;
            try {
                if (this.locale != null) {
                    // A hyphen past the first character splits the locale into language and
                    // country and shows the country; for example, "en-CA" gives the display name
                    // of CA. Otherwise the whole string is read as a language, for example "fr".
                    if (this.locale.indexOf(45) > 0) {
                        String[] localeSeg = this.locale.split("-");
                        localeName = new Locale(localeSeg[0], localeSeg[1]).getDisplayCountry();
                    } else {
                        localeName = new Locale(this.locale).getDisplayName();
                    }
                }
            } catch (Exception ex) {
                timber.log.Timber.e(ex);
            }
            this.subtitle = localeName;
        } else if (i != 5) {
            if (i == 10) {
                this.title = ctx.getString(R.string.search_results);
            } else {
                // Any other type uses the name as the title unless it is one of three known names.
                this.title = this.name;
                // c starts at a value no case matches, so a name outside the three falls to the
                // default branch. Each hash match is confirmed with equals.
                char c = 65535;
                switch (this.name.hashCode()) {
                    case -1189181893:
                        if (this.name.equals("Recommended")) {
                            c = 0;
                            break;
                        }
                        break;
                    case 76517104:
                        if (this.name.equals("Other")) {
                            c = 1;
                            break;
                        }
                        break;
                    case 1130032561:
                        if (this.name.equals("ReadersChoice")) {
                            c = 2;
                            break;
                        }
                        break;
                }
                // "Recommended" gets a title and a subtitle, while "Other" and "ReadersChoice"
                // share the readers-choice title.
                switch (c) {
                    case 0:
                        this.title = ctx.getString(R.string.recommended);
                        this.subtitle = ctx.getString(R.string.newsfeed_recommended_card_subtitle);
                        break;
                    case 1:
                    case 2:
                        this.title = ctx.getString(R.string.topnews_readerschoice);
                        break;
                    default:
                        this.title = this.name;
                        break;
                }
            }
        } else {
            this.title = ctx.getString(R.string.topnews_sincelastvisit);
        }
    }

    /**
     * An interest section: type -1, with the string as id, name and title, and with locale and
     * subtitle left null.
     */
    public HomeFeedSection(String interest) {
        this.type = -1;
        this.id = interest;
        this.tagId = null;
        this.name = interest;
        this.title = interest;
    }

    public HomeFeedSection(Tag tag) {
        this.type = 6;
        // For example, tag id 42 gives id "tag-42", and the tag's name becomes both name and
        // title.
        this.id = "tag-" + tag.getId();
        this.tagId = tag.getId();
        this.name = tag.getName();
        this.title = this.name;
    }

    /**
     * Reads in writeToParcel's order: type, id, the tagId flag and value, name, locale, title,
     * subtitle, then the extras Bundle.
     */
    public HomeFeedSection(Parcel in) {
        this.type = in.readInt();
        this.id = in.readString();
        if (in.readByte() == 0) {
            this.tagId = null;
        } else {
            this.tagId = Integer.valueOf(in.readInt());
        }
        this.name = in.readString();
        this.locale = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        Bundle bundle = in.readBundle();
        this.extras = (HashMap) bundle.getSerializable("map");
    }

    public boolean isDisplayable() {
        int i = this.type;
        // Types 9 and 5, and any empty or null title, are hidden; type 5 returns false even with
        // its since-last-visit title.
        return (i == 9 || i == 5 || TextUtils.isEmpty(this.title)) ? false : true;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HomeFeedSection)) {
            return false;
        }
        HomeFeedSection that = (HomeFeedSection) o;
        // Equality uses type, name and locale, the same fields hashCode uses.
        if (this.type != that.type || !Objects.equals(this.name, that.name) || !Objects.equals(this.locale, that.locale)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Combines type, name and locale with a factor of 31, treating null as 0, so it agrees
        // with equals. id, tagId and title play no part, so two tag sections with one name but
        // different tag ids are equal.
        int i = this.type * 31;
        String name = this.name;
        int hashCode = (i + (name != null ? name.hashCode() : 0)) * 31;
        String locale = this.locale;
        return hashCode + (locale != null ? locale.hashCode() : 0);
    }

    @Override // java.lang.Object
    public String toString() {
        // Prints the title before the braces and leaves out subtitle, tagId and extras.
        StringBuilder sb = new StringBuilder();
        sb.append(this.title);
        sb.append("{");
        sb.append("type=");
        sb.append(this.type);
        sb.append(", id='");
        sb.append(this.id);
        sb.append('\'');
        sb.append(", name='");
        sb.append(this.name);
        sb.append('\'');
        sb.append(", locale='");
        sb.append(this.locale);
        sb.append('\'');
        sb.append("}");
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.id);
        // A lone 0 byte stands for a null tagId; otherwise 1 is followed by the int, as the Parcel
        // constructor expects.
        if (this.tagId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tagId.intValue());
        }
        dest.writeString(this.name);
        dest.writeString(this.locale);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        // extras is stored as one Serializable under "map".
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", this.extras);
        dest.writeBundle(bundle);
    }
}
