/*
 * Maps a JSON array of strings to a list of HistoryEntry objects, keeping array order.
 */
package app.api;

import io.reactivex.functions.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.search.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

public final class ItemListMapper implements Function {
    @Override
    public final Object apply(Object o) {
        JsonElement value = (JsonElement) o;
        List<HistoryEntry> result = new ArrayList<>();
        // A Java null yields an empty list. A non-array element makes Gson's getAsJsonArray throw
        // IllegalStateException, and each item must be readable by getAsString.
        if (value == null) {
            return result;
        }
        JsonArray array = value.getAsJsonArray();
        if (array != null) {
            result = new ArrayList<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                result.add(new HistoryEntry(array.get(i).getAsString()));
            }
        }
        return result;
    }
}
