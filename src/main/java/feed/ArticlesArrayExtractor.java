/*
 * RxJava mapper that reads a JSON response object and returns its "Articles" array. A missing key,
 * a non-object response or a non-array value throws.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ArticlesArrayExtractor implements io.reactivex.functions.Function<Object, JsonArray> {

    public ArticlesArrayExtractor() {
    }

    @Override
    public JsonArray apply(Object response) {
        JsonObject obj = ((JsonElement) response).getAsJsonObject();
        return obj.get("Articles").getAsJsonArray();
    }
}
