package app.api;

import com.google.gson.JsonArray;

/**
 * Fallback for an error: the throwable is ignored and an empty array is returned.
 */
public final class EmptyJsonArrayMapper implements cu.i_2<Throwable, JsonArray> {

    @Override
    public final JsonArray apply(Throwable error) {
        return new JsonArray();
    }
}
