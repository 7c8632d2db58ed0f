/*
 * Parses a single JSON element into one CustomProfiles.Profile via CustomProfiles.Parser, with no
 * checks of its own.
 */
package app.api;

import io.reactivex.functions.Function;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfiles;

public final class ProfileMapper implements Function<JsonElement, CustomProfiles.Profile> {

    @Override
    public final CustomProfiles.Profile apply(JsonElement jsonElement) {

        return CustomProfiles.Parser.parse(jsonElement);
    }
}
