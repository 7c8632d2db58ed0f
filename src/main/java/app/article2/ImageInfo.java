/*
 * Reads an image's width, height, URL and thumbnail URL from JSON, looking up each value under two
 * key spellings such as "Width" and "width". A missing size falls back to -1 and a missing URL to
 * null.
 */
package app.article2;

import com.google.gson.JsonObject;

import json.JsonHelper;

public final class ImageInfo {
    public final String url;
    public final int height;
    public final int width;
    public final String thumbnailUrl;

    public ImageInfo(JsonObject jsonObject) {
        this.width = JsonHelper.getFirstInt(jsonObject, -1, "Width", "width");
        this.height = JsonHelper.getFirstInt(jsonObject, -1, "Height", "height");
        JsonHelper.getFirstString(jsonObject, null, "Title", "caption");
        this.url = JsonHelper.getFirstString(jsonObject, null, "Url", "url");
        this.thumbnailUrl = JsonHelper.getFirstString(jsonObject, null, "ThumbnailUrl", "thumbnail");
    }
}
