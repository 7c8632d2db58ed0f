/*
 * Scans the actions array of a JSON object and returns the first action whose name is manage, or
 * null when there is none.
 */
package app.api;

import io.reactivex.functions.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ManageActionParser implements Function {
    @Override
    public final Object apply(final Object o) {
        JsonObject result = null;

        JsonObject parent = ((JsonElement) o).getAsJsonObject();
        for (JsonElement action : parent.getAsJsonArray("actions")) {
            final JsonObject actionObject = action.getAsJsonObject();
            // Every action needs a name: get on a missing member returns null, and getAsString
            // then throws.
            final String actionName = actionObject.get("name").getAsString();
            if ("manage".equals(actionName)) {
                result = actionObject;
                break;
            }
        }
        return result;
    }
}
