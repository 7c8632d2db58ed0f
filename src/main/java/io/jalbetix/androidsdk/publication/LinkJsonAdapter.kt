/*
 * Converts Link objects to and from JSON objects with Moshi, using one adapter per value type that
 * is looked up at construction and shared by properties of the same type. fromJson reads keys in
 * any order and records in a bitmask which optional keys appeared. It calls the Link constructor
 * directly when every optional key was present, and otherwise calls by reflection the constructor
 * that applies Link's declared defaults to the missing ones, looked up once and cached in a
 * volatile field. toJson writes all twelve properties in declaration order and rejects a null
 * Link.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LinkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Link>() {
    /**
     * Each key's index here is also its bit in mask0 inside fromJson, and the order matches Link's
     * constructor parameters, so all three must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("href", "type", "templated", "title", "rel", "height", "width",
            "bitrate", "duration", "language", "alternate", "children")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "href")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "type")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "templated")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "rel")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "height")
    private val nullableFloatAdapter: JsonAdapter<Float?> =
            moshi.adapter(Float::class.javaObjectType, emptySet(), "bitrate")
    private val nullableListOfLocalizedStringAdapter: JsonAdapter<List<LocalizedString>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, LocalizedString::class.java),
            emptySet(), "language")
    private val nullableListOfLinkAdapter: JsonAdapter<List<Link>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java),
            emptySet(), "alternate")

    override fun toString(): String = buildString(26) { append("GeneratedJsonAdapter(Link)") }

    /**
     * Volatile so a constructor cached by one thread is seen by the others, while two threads
     * racing on first use may both do the lookup and the later write stays.
     */
    @Volatile
    private var constructorRef: Constructor<Link>? = null

    override fun fromJson(reader: JsonReader): Link {
        reader.beginObject()
        // Starts with every bit set, each optional key read clears bit n for its option index n,
        // and a bit still set later tells the default-applying constructor to use that parameter's
        // default.
        var mask0 = -1
        var href: String? = null
        var type: String? = null
        var templated: Boolean? = null
        var title: String? = null
        var rel: List<String>? = null
        var height: Int? = null
        var width: Int? = null
        var bitrate: Float? = null
        var duration: Float? = null
        var language: List<LocalizedString>? = null
        var alternate: List<Link>? = null
        var children: List<Link>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped along with their whole value, so extra JSON keys
                    // never fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // href has no bit in mask0 because it has no default, and a JSON null fails
                    // here while an absent key fails after the loop.
                    href = stringAdapter.fromJson(reader)
                    if (href == null) {
                        throw Util.unexpectedNull("href", "href", reader)
                    }
                }
                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffd is all ones except bit 1, the bit for type at option index 1, and
                    // the later branches clear bits 2 through 11 the same way; a present key with
                    // a null value still clears its bit.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    templated = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    rel = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    bitrate = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    duration = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    language = nullableListOfLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    alternate = nullableListOfLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    children = nullableListOfLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff001 is -1 with bits 1 through 11 cleared, reached only when all eleven optional
        // keys were present; for example {"href":"a","title":"t"} leaves mask0 at 0xfffffff7 and
        // takes the reflection path below.
        if (mask0 == 0xfffff001.toInt()) {
            // Still needed on this path because href never clears a bit, so the mask says nothing
            // about it.
            if (href == null) {
                throw Util.missingProperty("href", "href", reader)
            }
            return Link(
                href = href,
                type = type,
                templated = templated,
                title = title,
                rel = rel,
                height = height,
                width = width,
                bitrate = bitrate,
                duration = duration,
                language = language,
                alternate = alternate,
                children = children
            )
        }
        val localConstructor: Constructor<Link>? = constructorRef
        if (localConstructor == null) {
            // The parameter list is the twelve property types, boxed to match the nullable Kotlin
            // parameters, followed by the Int default mask and the marker type that sets this
            // constructor apart.
            val constructor = Link::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Boolean::class.javaObjectType, String::class.java,
                    List::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                    Float::class.javaObjectType, Float::class.javaObjectType, List::class.java,
                    List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
            // mask0 is passed as is, so each set bit makes that parameter take its default, and
            // the trailing null fills the marker slot.
            return constructor.newInstance(href ?: throw Util.missingProperty("href", "href", reader), type, templated,
                    title, rel, height, width, bitrate, duration, language, alternate, children, mask0,
                    null)
        } else {
            return localConstructor.newInstance(href ?: throw Util.missingProperty("href", "href", reader), type,
                    templated, title, rel, height, width, bitrate, duration, language, alternate,
                    children, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Link?) {
        // Throws instead of writing null, so callers wanting null output wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every property name is written, null ones included, and Moshi's writer drops a
        // null-valued name unless serializeNulls is enabled.
        writer.name("href")
        stringAdapter.toJson(writer, value_.href)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("templated")
        nullableBooleanAdapter.toJson(writer, value_.templated)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("rel")
        nullableListOfStringAdapter.toJson(writer, value_.rel)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("bitrate")
        nullableFloatAdapter.toJson(writer, value_.bitrate)
        writer.name("duration")
        nullableFloatAdapter.toJson(writer, value_.duration)
        writer.name("language")
        nullableListOfLocalizedStringAdapter.toJson(writer, value_.language)
        writer.name("alternate")
        nullableListOfLinkAdapter.toJson(writer, value_.alternate)
        writer.name("children")
        nullableListOfLinkAdapter.toJson(writer, value_.children)
        writer.endObject()
    }
}
