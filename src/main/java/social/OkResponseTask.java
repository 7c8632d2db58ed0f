/*
 * Callable that returns a new JSON object {"ok": true} each time it is called.
 */
package social;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

public final class OkResponseTask implements Callable {
    public OkResponseTask() {
    }

    @Override
    public final Object call() {
        JsonObject okMessage = new JsonObject();
        okMessage.addProperty("ok", Boolean.TRUE);
        return okMessage;
    }
}
