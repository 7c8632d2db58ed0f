package app.api.request;

import com.google.gson.JsonObject;

/**
 * The type Api request.
 */
abstract public class ApiRequest {
    /**
     * Each subclass returns its own fixed type code, and each shown code is distinct.
     */
    public abstract int getType();
    /**
     * The Timestamp.
     */
    public long timestamp;
    /**
     * The Body.
     */
    public JsonObject body;

    /**
     * Gets path.
     *
     * @return the path
     */
    public abstract String getPath();
}
