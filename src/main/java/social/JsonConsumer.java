package social;

import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;

/**
 * Does nothing with the value beyond a cast check.
 */
public final class JsonConsumer implements Consumer {

    public JsonConsumer() {
    }

    @Override
    public final void accept(Object value) {
        // Only the type is checked; the value itself is ignored.
        JsonElement it = (JsonElement) value;
    }
}
