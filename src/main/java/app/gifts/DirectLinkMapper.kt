package app.gifts

import com.google.gson.JsonElement
import io.reactivex.functions.Function

/**
 * Reads the link out of a "directlink" reply (a gift campaign's, an article's or a page set's): the
 * reply is the link itself as a JSON string, or an object that holds it under "url".
 */
class DirectLinkMapper : Function<JsonElement, String> {
    override fun apply(json: JsonElement): String =
        if (json.isJsonPrimitive) json.asString else json.asJsonObject.get("url").asString
}
