package json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads values out of the server's JSON. A key may be a dotted path ("size.width" is the "width"
 * of the object under "size"). A key that is missing or JSON null, or a value of another kind,
 * gives the default. The forms with several keys take the first key that is present.
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    /** The value at the key (a dotted path), or null when any step is missing. */
    public static JsonElement getElement(String key, JsonElement json) {
        if (key == null || json == null) {
            return null;
        }
        JsonElement current = json;
        for (String step : key.split("\\.")) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(step);
        }
        return current == null || current.isJsonNull() ? null : current;
    }

    /** The value at the first of the keys that is present. */
    public static JsonElement getElement(JsonElement json, String... keys) {
        if (keys == null) {
            return null;
        }
        for (String key : keys) {
            JsonElement value = getElement(key, json);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public static JsonObject getObject(String key, JsonElement json) {
        JsonElement value = getElement(key, json);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    public static JsonObject getJsonObject(String key, JsonElement json) {
        return getObject(key, json);
    }

    /** The first of the keys that holds an object. */
    public static JsonObject getJsonObject(JsonElement json, String... keys) {
        if (keys == null) {
            return null;
        }
        for (String key : keys) {
            JsonObject value = getObject(key, json);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public static JsonObject getFirstJsonObject(JsonElement json, String... keys) {
        return getJsonObject(json, keys);
    }

    public static JsonObject findObject(JsonElement json, String... keys) {
        return getJsonObject(json, keys);
    }

    public static JsonArray getJsonArray(String key, JsonElement json) {
        JsonElement value = getElement(key, json);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
    }

    public static String getString(JsonElement json, String key, String defaultValue) {
        JsonElement value = getElement(key, json);
        if (value == null || !value.isJsonPrimitive()) {
            return defaultValue;
        }
        return value.getAsString();
    }

    /** The string at the first of the keys that holds one. */
    public static String getString(JsonElement json, String defaultValue, String... keys) {
        if (keys != null) {
            for (String key : keys) {
                JsonElement value = getElement(key, json);
                if (value != null && value.isJsonPrimitive()) {
                    return value.getAsString();
                }
            }
        }
        return defaultValue;
    }

    public static String getFirstString(JsonElement json, String defaultValue, String... keys) {
        return getString(json, defaultValue, keys);
    }

    public static String findString(JsonElement json, String defaultValue, String... keys) {
        return getString(json, defaultValue, keys);
    }

    public static String getFromKeys(JsonElement json, String defaultValue, String... keys) {
        return getString(json, defaultValue, keys);
    }

    public static int getInt(JsonElement json, String key, int defaultValue) {
        Integer value = intAt(json, key);
        return value != null ? value : defaultValue;
    }

    /** The number at the first of the keys that holds one. */
    public static int getInt(JsonElement json, int defaultValue, String... keys) {
        if (keys != null) {
            for (String key : keys) {
                Integer value = intAt(json, key);
                if (value != null) {
                    return value;
                }
            }
        }
        return defaultValue;
    }

    public static int getFirstInt(JsonElement json, int defaultValue, String... keys) {
        return getInt(json, defaultValue, keys);
    }

    public static int getIntFromKeys(JsonElement json, int defaultValue, String... keys) {
        return getInt(json, defaultValue, keys);
    }

    public static long getLong(JsonElement json, String key, long defaultValue) {
        JsonElement value = getElement(key, json);
        if (value == null || !value.isJsonPrimitive()) {
            return defaultValue;
        }
        try {
            return value.getAsLong();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(JsonElement json, String key) {
        return getBoolean(json, key, false);
    }

    public static boolean getBoolean(JsonElement json, String key, boolean defaultValue) {
        JsonElement value = getElement(key, json);
        if (value == null || !value.isJsonPrimitive()) {
            return defaultValue;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return primitive.getAsInt() != 0;
        }
        return Boolean.parseBoolean(primitive.getAsString());
    }

    /** Lower-cases every key of the object and of the objects and arrays in it, in place. */
    public static void normalize(JsonElement json) {
        if (json == null) {
            return;
        }
        if (json.isJsonArray()) {
            for (JsonElement item : json.getAsJsonArray()) {
                normalize(item);
            }
        } else if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(object.entrySet());
            for (Map.Entry<String, JsonElement> entry : entries) {
                object.remove(entry.getKey());
            }
            for (Map.Entry<String, JsonElement> entry : entries) {
                normalize(entry.getValue());
                object.add(entry.getKey().toLowerCase(Locale.US), entry.getValue());
            }
        }
    }

    /** The items as a JSON array; items that are not JSON already go in as Gson writes them. */
    public static JsonArray toJsonArray(List<?> items) {
        JsonArray array = new JsonArray();
        if (items == null) {
            return array;
        }
        Gson gson = new Gson();
        for (Object item : items) {
            array.add(item instanceof JsonElement ? (JsonElement) item : gson.toJsonTree(item));
        }
        return array;
    }

    private static Integer intAt(JsonElement json, String key) {
        JsonElement value = getElement(key, json);
        if (value == null || !value.isJsonPrimitive()) {
            return null;
        }
        try {
            return value.getAsInt();
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
