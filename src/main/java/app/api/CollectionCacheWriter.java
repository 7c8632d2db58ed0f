/*
 * Two behaviours picked by functionType. Type 0 turns a JSON response into its url field joined to
 * the String held in function. Any other type appends a Collection as a new entry to the JSON
 * array in the app-private file collections_cache, rewrites the whole file and returns the updated
 * array.
 */
package app.api;

import io.reactivex.functions.Function;

import android.text.TextUtils;

import app.di.AppComponent3;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import util.IoUtils;
import logging.Logger2;

import java.io.FileOutputStream;

public final class CollectionCacheWriter<Output, Input> implements Function<Input, Output> {
    public final int functionType;
    public final Object function;

    public CollectionCacheWriter(int functionType, Object function) {
        this.functionType = functionType;
        this.function = function;
    }

    @Override
    public final Output apply(Input input) throws Exception {
        // Starts empty, so a failure in case 0 returns "".
        String result = "";
        switch (functionType) {
            case 0:
                JsonElement jsonElement = (JsonElement) input;
                String suffix = (String) function;

                try {
                    // For example, url "a" with suffix "b" gives "a/b". A missing or non-string
                    // url is logged and falls through to return "".
                    return (Output) (result = jsonElement.getAsJsonObject().get("url").getAsString() + "/" + suffix);
                } catch (Exception e) {
                    Logger2.log(e);
                }
                return (Output) result;
            default:
                Collection collection = (Collection) input;

                // The file must already exist and hold a JSON array. A missing file throws
                // FileNotFoundException out of apply, and non-array content throws
                // IllegalStateException.
                String cached = IoUtils.readStream(AppComponent3.current().appContext.openFileInput("collections_cache")).toString();
                JsonElement cacheElement = new JsonParser().parse(cached);

                JsonArray jsonArray = cacheElement.getAsJsonArray();
                JsonObject json = new JsonObject();
                json.addProperty("type", collection.typeCode);
                json.addProperty("name", collection.name);
                json.addProperty("isPublic", collection.isPublicFlag);
                // A non-empty id wins. offline_id is written only when id is empty, and with
                // neither the entry has no identifier.
                if (!TextUtils.isEmpty(collection.id)) {
                    json.addProperty("id", collection.id);
                } else if (collection.offlineId != null) {
                    json.addProperty("offline_id", collection.offlineId);
                }

                jsonArray.add(json);

                // Mode 0 is Context.MODE_PRIVATE, which replaces the file's previous content.
                FileOutputStream stream = AppComponent3.current().appContext.openFileOutput("collections_cache", 0);
                try {
                    // getBytes uses the platform default charset. The finally block closes the
                    // stream even when the write throws.
                    stream.write(cacheElement.toString().getBytes());
                } finally {
                    stream.close();
                }

                return (Output) cacheElement;

        }

    }

}
