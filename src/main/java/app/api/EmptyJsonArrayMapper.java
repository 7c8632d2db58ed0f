/*
 * Error fallback for onErrorReturn that ignores the Throwable and returns a new, empty JsonArray.
 */
package app.api;

import io.reactivex.functions.Function;

import com.google.gson.JsonArray;

public final class EmptyJsonArrayMapper implements Function<Throwable, JsonArray> {

    @Override
    public final JsonArray apply(Throwable error) {
        return new JsonArray();
    }
}
