/*
 * BiConsumer that writes the configured name and isPublic values onto a collection's JSON object.
 * CollectionExporter supplies it when updating the collections cache.
 */
package social;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.BiConsumer;

public final class CollectionJsonWriter implements BiConsumer {
    public final String name;
    public final boolean isPublic;

    public CollectionJsonWriter(String name, boolean isPublic) {
        this.name = name;
        this.isPublic = isPublic;
    }

    @Override // functions.RxBiConsumer
    public final void accept(Object first, Object second) {
        JsonArray collections = (JsonArray) first;
        // getAsJsonObject throws IllegalStateException if second is not a JSON object. Any
        // existing name or isPublic properties are overwritten.
        JsonObject myCollection = ((JsonElement) second).getAsJsonObject();

        myCollection.addProperty("name", name);
        myCollection.addProperty("isPublic", isPublic);
    }
}
