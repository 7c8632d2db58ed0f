/*
 * Turns a JSON array into a list of collections, drops those with type code 1 and sorts the rest
 * with the collection loader's comparator. nextPageToken starts as an empty string.
 */
package app.activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import feed.collections.BaseCollectionLoader;

import java.util.Collections;

public final class CollectionList extends SizedArrayList<Collection> {
    public String nextPageToken = "";

    public CollectionList(int size) {
        super(size);
    }

    /**
     * Sizes the capacity to the source collection, then copies its elements in the source's
     * iteration order.
     */
    public CollectionList(java.util.Collection<Collection> collection) {
        super(collection.size());
        addAll(collection);
    }

    /**
     * A null array gives an empty list. Every element must be a JSON object, because
     * getAsJsonObject throws otherwise. For example, three objects of which one has type code 1
     * give a sorted list of two.
     */
    public static CollectionList parseCollections(JsonArray jsonArray) {
        Collection collection;
        JsonObject jsonObj;
        int length = jsonArray != null ? jsonArray.size() : 0;
        if (jsonArray != null) {
            jsonArray.size();
        }
        CollectionList collections = new CollectionList(length);
        if (jsonArray != null) {
            for (JsonElement value : jsonArray) {
                jsonObj = value.getAsJsonObject();
                collection = new Collection(jsonObj);
                // Type-code-1 collections are skipped before sorting, so they never reach the
                // caller.
                if (collection.typeCode == 1) continue;
                collections.add(collection);
            }
        }
        Collections.sort(collections, new BaseCollectionLoader.CollectionComparator());
        return collections;
    }
}
