/*
 * Converts SelectedHighlightInfo to and from a JSON object with the keys touchPoint and
 * highlights, handing each value to an adapter taken from the Moshi instance passed at
 * construction. Reading accepts the keys in any order and skips unknown names. It fails if either
 * key is null or absent. Writing always emits touchPoint first and highlights second.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class SelectedHighlightInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SelectedHighlightInfo>() {

    /**
     * Key order sets the indices that selectName returns: 0 for touchPoint, 1 for highlights, and
     * -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("touchPoint", "highlights")
    private val rectAdapter: JsonAdapter<Rect> = moshi.adapter(Rect::class.java, emptySet(), "touchPoint")
    /**
     * Builds the List<Highlight> type at runtime so that Moshi resolves a list adapter whose
     * elements go through the Highlight adapter.
     */
    private val listOfHighlightAdapter: JsonAdapter<List<Highlight>> = moshi.adapter(Types.newParameterizedType(List::class.java, Highlight::class.java), emptySet(), "highlights")

    /**
     * Locals start as null, so after the loop null means the key never appeared; a repeated key
     * overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): SelectedHighlightInfo? {
        var touchPoint: Rect? = null
        var highlights: List<Highlight>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    touchPoint = rectAdapter.fromJson(reader)
                    // An explicit JSON null for a present key fails here with an unexpected-null
                    // error, which is a separate error from the missing-property one below.
                    if (touchPoint == null) {
                        throw Util.unexpectedNull("touchPoint", "touchPoint", reader)
                    }
                }
                1 -> {
                    highlights = listOfHighlightAdapter.fromJson(reader)
                    if (highlights == null) {
                        throw Util.unexpectedNull("highlights", "highlights", reader)
                    }
                }
                -1 -> {
                    // Unknown property: skip its name and value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The check runs after endObject, so the whole object has been consumed; for example,
        // {"highlights":[]} fails here and names touchPoint.
        if (touchPoint == null) {
            throw Util.missingProperty("touchPoint", "touchPoint", reader)
        }

        if (highlights == null) {
            throw Util.missingProperty("highlights", "highlights", reader)
        }

        return SelectedHighlightInfo(
            touchPoint = touchPoint,
            highlights = highlights
        )
    }

    override fun toJson(writer: JsonWriter, value: SelectedHighlightInfo?) {
        // The adapter rejects null itself; callers who must write null wrap it with nullSafe(),
        // which handles null before this method is reached.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("touchPoint")
        rectAdapter.toJson(writer, value.touchPoint)

        writer.name("highlights")
        listOfHighlightAdapter.toJson(writer, value.highlights)

        writer.endObject()
    }

    /**
     * The capacity of 43 equals the length of the appended text, so the builder never grows.
     */
    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(SelectedHighlightInfo)") }
}
