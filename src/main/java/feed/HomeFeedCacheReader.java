/*
 * Reads the cached home feed and the optional related-stories cache from app-private files. It
 * combines them into one JSON object with an "items" array and a "relatedStories" array. The home
 * feed file is required. The related file may be absent, in which case an empty array is used.
 */
package feed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

import app.di.AppComponent3;
import util.IoUtils;

public final class HomeFeedCacheReader implements Callable {

    public HomeFeedCacheReader() {
    }

    @Override
    public Object call() throws FileNotFoundException, java.io.IOException {
        AppComponent3 component = AppComponent3.current();
        Context ctx = component.appContext;
        // Throws FileNotFoundException when homefeed_cache is missing, which fails the whole call.
        String feedCached = IoUtils.readStream(ctx.openFileInput("homefeed_cache")).toString();
        File relatedFile = ctx.getFileStreamPath("related_stories_cache");
        String relatedCached = null;
        if (relatedFile != null && relatedFile.exists()) {
            StringBuilder relatedText = IoUtils.readStream(ctx.openFileInput("related_stories_cache"));
            relatedCached = relatedText.toString();
        }
        JsonParser feedParser = new JsonParser();
        JsonElement feedJson = feedParser.parse(feedCached);
        // Both cache files must hold a top-level JSON array; anything else makes getAsJsonArray
        // throw IllegalStateException.
        JsonArray feedJsonArray = feedJson.getAsJsonArray();
        JsonObject result = new JsonObject();
        result.add("items", feedJsonArray);
        if (relatedCached != null) {
            JsonParser relatedParser = new JsonParser();
            JsonElement relatedJson = relatedParser.parse(relatedCached);
            JsonArray relatedArray = relatedJson.getAsJsonArray();
            result.add("relatedStories", relatedArray);
        } else {
            // An empty array means "relatedStories" is always present, which RelatedStoriesMapper
            // relies on when it reads the key.
            JsonArray defaultRelated = new JsonArray();
            result.add("relatedStories", defaultRelated);
        }
        return result;
    }
}
