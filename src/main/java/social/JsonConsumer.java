package social;

import com.google.gson.JsonElement;

import functions.Consumer2;

/**
 * Does nothing with the value beyond a cast check.
 */
public final class JsonConsumer implements Consumer2 {

    public JsonConsumer() {
    }

    @Override
    public final void accept(Object value) {
        // Only the type is checked; the value itself is ignored.
        JsonElement it = (JsonElement) value;
    }
}
