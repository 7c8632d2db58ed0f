/*
 * Holds an article author's channel id, creation date, name and icon URL. These are filled either
 * by Gson through the serialized names or by fromJson from an article's JSON. The formatting
 * methods render the creation date in the device's medium date style or in a caller-given pattern.
 */
package app.article2;

import android.text.format.DateFormat;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.di.AppComponent3;
import dimens.DeviceUtils;
import json.JsonHelper;

public class Author {
    @Expose
    @SerializedName("ChannelId")
    private String channelId;
    @Expose
    @SerializedName("Created")
    private Date created;
    @Expose
    @SerializedName("CreatorName")
    private String creatorName;
    @Expose
    @SerializedName("IconUrl")
    private String iconUrl;

    /**
     * Returns null when there is no "author" object. The name, profile id and image id come from
     * that object, and the icon URL is built from the image id and the service URL. The date comes
     * from the outer object's "date"; a date that fails to parse is logged and leaves created
     * null.
     */
    public static Author fromJson(JsonObject jsonObject) {
        JsonObject authorObject = JsonHelper.getObject("author", jsonObject);
        Author author = null;
        if (authorObject != null) {
            String name = JsonHelper.getString(authorObject, "name", (String) null);
            String profileId = JsonHelper.getString(authorObject, "profileId", (String) null);
            String imageId = JsonHelper.getString(authorObject, "imageId", (String) null);
            author = new Author();
            author.channelId = profileId;
            author.creatorName = name;
            author.iconUrl = Article2.buildRegionUrl(Article2.getServiceUrl(), imageId);
            String date = JsonHelper.getString(jsonObject, "date", (String) null);
            if (date != null) {
                try {
                    author.created = DeviceUtils.parseDate(date);
                } catch (Exception e) {
                    timber.log.Timber.e(e);
                }
            }
        }
        return author;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final Date getCreated() {
        return this.created;
    }

    public final String getFormattedDate() {
        return DateFormat.getMediumDateFormat(AppComponent3.current().getContext()).format(this.created);
    }

    /**
     * Article calls this with yyyyMMdd and the US locale when building slugs and date strings.
     */
    public final String formatDate(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(this.created);
    }

    public final String getCreatorName() {
        return this.creatorName;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }
}
