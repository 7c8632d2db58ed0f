/*
 * Maps a JSON array of strings to a list of SearchApi.SearchTerm, keeping array order.
 */
package app.api;

import io.reactivex.functions.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public final class SearchTermListParser implements Function {
    @Override
    public final Object apply(Object o) {
        JsonElement value = (JsonElement) o;
        List<SearchApi.SearchTerm> result = new ArrayList<>();
        // A Java null gives an empty list. A non-array value makes getAsJsonArray throw
        // IllegalStateException, and each item must be readable by getAsString.
        if (value == null) {
            return result;
        }
        JsonArray array = value.getAsJsonArray();
        if (array != null) {
            result = new ArrayList<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                result.add(new SearchApi.SearchTerm(array.get(i).getAsString()));
            }
        }
        return result;
    }
}
