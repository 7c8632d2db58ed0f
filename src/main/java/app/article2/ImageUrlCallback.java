/*
 * Receives the cached config and sets the issue's cover and preview URLs from the color and white
 * image ids in the JSON, prefixing the config title and requesting PNG.
 */
package app.article2;

import com.google.gson.JsonObject;

import app.activity.ConfigCache;

import io.reactivex.functions.Consumer;
import json.JsonHelper;

public final class ImageUrlCallback implements Consumer
{
    public final Issue request;

    public final JsonObject json;


    public ImageUrlCallback(JsonObject json, Issue request)
    {
        this.json = json;
        this.request = request;

    }


    @Override
    public void accept(Object o)
    {
        // The emitted value must be a ConfigCache, or the cast throws.
        ConfigCache config = (ConfigCache) o;
        String colorImageId = JsonHelper.getString(json, null, "ColorImageId", "colorImageId");
        String whiteImageId = JsonHelper.getString(json, null, "WhiteImageId", "whiteImageId");

        // Example: title T and color id 7 give T7?encoding=png. An absent id leaves the existing
        // URL untouched.
        if (colorImageId != null) {
            request.coverUrl = config.title + colorImageId + "?encoding=png";
        }
        if (whiteImageId != null) {
            request.previewUrl = config.title + whiteImageId + "?encoding=png";
        }
    }
}
