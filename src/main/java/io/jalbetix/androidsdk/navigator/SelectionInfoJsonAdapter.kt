/*
 * Converts SelectionInfo to and from a JSON object with five required keys: content, rects, start,
 * end and highlights. fromJson reads the keys in any order into nullable locals and skips unknown
 * names. It rejects an explicit null for any key. After the object closes, it reports the first
 * missing key in declaration order. toJson writes all five keys in that same fixed order. The
 * start and end fields share one Locator adapter, and all adapters come from the Moshi instance
 * passed at construction.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import io.jalbetix.androidsdk.publication.Locator

class SelectionInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SelectionInfo>() {

    /**
     * Key order sets the indices returned by selectName: content 0, rects 1, start 2, end 3,
     * highlights 4, and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "rects", "start", "end", "highlights")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "content")
    private val listOfRectAdapter: JsonAdapter<List<Rect>> = moshi.adapter(Types.newParameterizedType(List::class.java, Rect::class.java), emptySet(), "rects")
    /**
     * This single Locator adapter is reused for both start and end, even though it is requested
     * with the name start.
     */
    private val locatorAdapter: JsonAdapter<Locator> = moshi.adapter(Locator::class.java, emptySet(), "start")
    /**
     * Builds the List<String> type at runtime so Moshi resolves a list adapter for the highlights
     * array.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "highlights")

    /**
     * Null in a local means the key was not seen; if a key appears twice, the last value wins.
     */
    override fun fromJson(reader: JsonReader): SelectionInfo? {
        var content: String? = null
        var rects: List<Rect>? = null
        var start: Locator? = null
        var end: Locator? = null
        var highlights: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = stringAdapter.fromJson(reader)
                    // A present key holding JSON null fails at once, before the missing-key checks
                    // run.
                    if (content == null) {
                        throw Util.unexpectedNull("content", "content", reader)
                    }
                }
                1 -> {
                    rects = listOfRectAdapter.fromJson(reader)
                    if (rects == null) {
                        throw Util.unexpectedNull("rects", "rects", reader)
                    }
                }
                2 -> {
                    start = locatorAdapter.fromJson(reader)
                    if (start == null) {
                        throw Util.unexpectedNull("start", "start", reader)
                    }
                }
                3 -> {
                    // This uses the same adapter as start, and each Locator value is read on its
                    // own.
                    end = locatorAdapter.fromJson(reader)
                    if (end == null) {
                        throw Util.unexpectedNull("end", "end", reader)
                    }
                }
                4 -> {
                    highlights = listOfStringAdapter.fromJson(reader)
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

        // Missing keys are checked in this order, so an input lacking both rects and end reports
        // rects.
        if (content == null) {
            throw Util.missingProperty("content", "content", reader)
        }

        if (rects == null) {
            throw Util.missingProperty("rects", "rects", reader)
        }

        if (start == null) {
            throw Util.missingProperty("start", "start", reader)
        }

        if (end == null) {
            throw Util.missingProperty("end", "end", reader)
        }

        if (highlights == null) {
            throw Util.missingProperty("highlights", "highlights", reader)
        }

        // All five locals are non-null at this point, so Kotlin smart-casts them into the
        // non-nullable constructor parameters.
        return SelectionInfo(
            content = content,
            rects = rects,
            start = start,
            end = end,
            highlights = highlights
        )
    }

    override fun toJson(writer: JsonWriter, value: SelectionInfo?) {
        // Null is refused here; nullSafe() must wrap the adapter when a null SelectionInfo has to
        // be written.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Keys are written in declaration order, matching the order in which the options list
        // them.
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value.content)

        writer.name("rects")
        listOfRectAdapter.toJson(writer, value.rects)

        writer.name("start")
        locatorAdapter.toJson(writer, value.start)

        writer.name("end")
        locatorAdapter.toJson(writer, value.end)

        writer.name("highlights")
        listOfStringAdapter.toJson(writer, value.highlights)

        writer.endObject()
    }

    /**
     * The capacity of 35 equals the length of the appended text.
     */
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(SelectionInfo)") }
}
