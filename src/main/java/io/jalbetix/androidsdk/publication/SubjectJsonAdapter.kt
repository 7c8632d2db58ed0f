/*
 * Converts a Subject to and from a JSON object with Moshi. Reading fills local variables in any
 * key order and skips unknown keys. After the object closes, reading requires name to be present.
 * Writing emits all five keys in a fixed order, including null ones.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Subject>() {
    /**
     * Positions in this list are the when branch numbers in fromJson, so the two must stay
     * aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "sortAs", "code", "scheme", "links"
    )

    private val localizedStringAdapter: JsonAdapter<LocalizedString> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "name")

    /**
     * One adapter serves sortAs, code and scheme; the "sortAs" label does not restrict it to that
     * field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "sortAs")

    private val nullableListOfLinkAdapter: JsonAdapter<List<Link>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Link::class.java
            ),
            emptySet(), "links"
        )

    /**
     * A later duplicate key overwrites the earlier value, and any unmatched key is dropped.
     */
    override fun fromJson(reader: JsonReader): Subject {
        reader.beginObject()

        var name: LocalizedString? = null
        var sortAs: String? = null
        var code: String? = null
        var scheme: String? = null
        var links: List<Link>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "name": null throws here at once; a missing name is caught only
                // after endObject.
                0 -> name =
                    localizedStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name", reader
                    )
                1 -> sortAs = nullableStringAdapter.fromJson(reader)
                2 -> code = nullableStringAdapter.fromJson(reader)
                3 -> scheme = nullableStringAdapter.fromJson(reader)
                4 -> links = nullableListOfLinkAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example {"code":"x"} reads without error but has no name, so it throws here.
        if (name == null)
            throw Util.missingProperty("name", "name", reader)
        return Subject(
            name = name,
            sortAs = sortAs,
            code = code,
            scheme = scheme,
            links = links
        )
    }

    /**
     * Rejects a null Subject outright; callers needing nulls must wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: Subject?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("name")
        localizedStringAdapter.toJson(writer, value_.name)
        writer.name("sortAs")
        nullableStringAdapter.toJson(writer, value_.sortAs)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("scheme")
        nullableStringAdapter.toJson(writer, value_.scheme)
        writer.name("links")
        nullableListOfLinkAdapter.toJson(writer, value_.links)
        writer.endObject()
    }

    override fun toString(): String {
        // 29 is the exact length of "GeneratedJsonAdapter(Subject)": 21 + 7 + 1.
        val string = StringBuilder(29)
        return string.append("GeneratedJsonAdapter(Subject)").toString()
    }
}
