/*
 * Maps a catalog JSON response to a list of Newspaper objects, one per entry of its items array.
 * Each entry copies name, cid and title, and the latest issue date is parsed when present.
 */
package app.api;

import io.reactivex.functions.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.catalog.Newspaper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import logging.Logger2;

public final class CatalogItemParser implements Function<JsonElement, List<Newspaper>> {

    @Override
    public final List<Newspaper> apply(JsonElement input) {
        final ArrayList<Newspaper> result = new ArrayList<>();

        final JsonElement jsonElement = input;
        // Null input, or an object without items, returns an empty list.
        if (jsonElement != null) {
            // The input must be a JSON object; anything else makes getAsJsonObject throw
            // IllegalStateException.
            if (jsonElement.getAsJsonObject().has("items")) {
                final JsonArray items = jsonElement.getAsJsonObject().get("items").getAsJsonArray();
                if (!items.isJsonNull()) {
                    // The pattern carries no zone, so dates are read in the device's default time
                    // zone. One formatter is made per call.
                    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

                    // Each item must be an object with primitive name and cid. A missing one
                    // throws NullPointerException out of apply, and no partial list is returned.
                    for (int i = 0; i < items.size(); i++) {
                        final JsonObject item = items.get(i).getAsJsonObject();

                        final Newspaper newspaper = new Newspaper();

                        newspaper.name = item.getAsJsonPrimitive("name").getAsString();
                        newspaper.cid = item.getAsJsonPrimitive("cid").getAsString();
                        // The name is the title's as the catalog shows it: the search's source rows
                        // (SourceItemBinder) show the title field, which stayed empty.
                        newspaper.title = newspaper.name;

                        // A missing latestIssue or issueDate, or a text that does not fit the
                        // pattern, is only logged. The newspaper is still added, with
                        // latestIssueDate left unset.
                        try {
                            newspaper.latestIssueDate = dateFormat.parse(item.getAsJsonObject("latestIssue").getAsJsonPrimitive("issueDate").getAsString());
                        } catch (final Throwable e) {
                            Logger2.log(e);
                        }

                        result.add(newspaper);
                    }
                }
            }
        }

        return result;

    }
}
