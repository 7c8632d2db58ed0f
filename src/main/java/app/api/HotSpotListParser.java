/*
 * Maps a JSON array response to a list of HotSpotInfo, one per element, each built from that
 * element's object.
 */
package app.api;

import io.reactivex.functions.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;

import java.util.ArrayList;
import java.util.List;

public final class HotSpotListParser implements Function<JsonElement, List<HotSpotInfo>> {

    @Override
    public final List<HotSpotInfo> apply(final JsonElement it) {

        final ArrayList<HotSpotInfo> result;

        final JsonElement element = it;
        // Null or non-array input returns null, not an empty list, so callers must check. An empty
        // array returns an empty list.
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            result = new ArrayList(array.size());

            for (Object o : array) {
                // Every element must be a JSON object, or getAsJsonObject throws
                // IllegalStateException.
                JsonElement jsonHs = (JsonElement) o;
                HotSpotInfo info = new HotSpotInfo(jsonHs.getAsJsonObject());
                result.add(info);
            }
        } else {
            result = null;
        }

        return result;
    }
}
