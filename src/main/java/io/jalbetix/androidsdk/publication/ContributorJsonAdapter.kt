/*
 * Converts Contributor objects to and from JSON objects with Moshi, handing each property to an
 * adapter looked up once from the Moshi instance at construction. fromJson reads keys in any order
 * and matches them against a fixed option list, building the Contributor only after the whole
 * object is consumed. toJson writes the five properties in a fixed order and rejects a null
 * Contributor, and on read only name is required.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContributorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Contributor>() {
    /**
     * The position of each key here is the index selectName returns in fromJson, so reordering it
     * means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "identifier", "sortAs", "role", "links")
    private val localizedStringAdapter: JsonAdapter<LocalizedString> =
            moshi.adapter(LocalizedString::class.java, emptySet(), "name")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "identifier")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "role")
    private val nullableListOfLinkAdapter: JsonAdapter<List<Link>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java), emptySet(), "links")

    /**
     * The capacity 33 is exactly the length of the appended text.
     */
    override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(Contributor)") }

    override fun fromJson(reader: JsonReader): Contributor {
        reader.beginObject()
        var name: LocalizedString? = null
        var identifier: String? = null
        var sortAs: String? = null
        var role: List<String>? = null
        var links: List<Link>? = null
        while (reader.hasNext()) {
            // selectName yields the key's index in options, or -1 for any unlisted key, whose
            // whole value is then skipped, nested objects included.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = localizedStringAdapter.fromJson(reader)
                    // An explicit JSON null for name fails here, while a missing name key fails
                    // after the loop, so the two cases raise different errors.
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                1 -> identifier = nullableStringAdapter.fromJson(reader)
                2 -> sortAs = nullableStringAdapter.fromJson(reader)
                3 -> role = nullableListOfStringAdapter.fromJson(reader)
                4 -> links = nullableListOfLinkAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        // All five values are passed explicitly, so any key absent from the JSON is passed as
        // null.
        return Contributor(
            name = name,
            identifier = identifier,
            sortAs = sortAs,
            role = role,
            links = links
        )
    }

    override fun toJson(writer: JsonWriter, value_: Contributor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every property name is written, null ones included, and Moshi's writer drops a
        // null-valued name unless serializeNulls is enabled.
        writer.name("name")
        localizedStringAdapter.toJson(writer, value_.name)
        writer.name("identifier")
        nullableStringAdapter.toJson(writer, value_.identifier)
        writer.name("sortAs")
        nullableStringAdapter.toJson(writer, value_.sortAs)
        writer.name("role")
        nullableListOfStringAdapter.toJson(writer, value_.role)
        writer.name("links")
        nullableListOfLinkAdapter.toJson(writer, value_.links)
        writer.endObject()
    }
}
