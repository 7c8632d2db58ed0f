package mappers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

/**
 * The collections of the collections/ reply: the reply's "collections" array, or the reply itself
 * when it is the array; any other reply has none.
 */
public final class CollectionsMapper implements Function<JsonElement, JsonElement> {

    @Override
    public JsonElement apply(JsonElement response) {
        if (response.isJsonArray()) {
            return response;
        }
        if (response.isJsonObject() && response.getAsJsonObject().has("collections")
                && response.getAsJsonObject().get("collections").isJsonArray()) {
            return response.getAsJsonObject().getAsJsonArray("collections");
        }
        return new JsonArray();
    }
}
