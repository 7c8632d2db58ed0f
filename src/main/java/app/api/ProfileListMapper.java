/*
 * Maps a JSON array response to a list of profiles, parsing each element in order with
 * CustomProfiles.Parser.
 */
package app.api;

import io.reactivex.functions.Function;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfiles;

import java.util.ArrayList;

public final class ProfileListMapper implements Function<JsonElement, ArrayList<CustomProfiles.Profile>> {
    @Override
    public final ArrayList<CustomProfiles.Profile> apply(JsonElement response) {
        ArrayList<CustomProfiles.Profile> items = new ArrayList<>();
        // Any non-array response gives an empty list, and a null response throws
        // NullPointerException.
        if (response.isJsonArray()) {
            for (JsonElement jsonElement : response.getAsJsonArray()) {
                final CustomProfiles.Profile profile = CustomProfiles.Parser.parse(jsonElement);
                items.add(profile);
            }
        }

        return items;
    }
}
