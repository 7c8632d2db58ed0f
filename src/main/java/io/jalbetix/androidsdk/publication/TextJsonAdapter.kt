/*
 * Reads and writes Text as a JSON object with the optional string keys before, after and
 * highlight. fromJson records in a bitmask which keys appeared. If all three did, it calls Text's
 * constructor directly. Otherwise it reflectively calls Kotlin's default-argument constructor, so
 * missing keys take Text's declared defaults. That constructor is looked up once and cached in a
 * volatile field shared by all calls, and toJson always writes the three names in a fixed order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TextJsonAdapter(

    moshi: Moshi

) : JsonAdapter<Text>() {



    private val options: JsonReader.Options = JsonReader.Options.of("before", "after", "highlight")



    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,

            emptySet(), "before")



    @Volatile

    private var constructorRef: Constructor<Text>? = null



    override fun fromJson(reader: JsonReader): Text {

        var before: String? = null

        var after: String? = null

        var highlight: String? = null

        // Every bit starts set, meaning "use the default", and reading a key clears its bit
        // (before bit 0, after bit 1, highlight bit 2). An explicit JSON null therefore counts as
        // present and passes null rather than the default.
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                0 -> {

                    before = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffe.toInt()

                }

                1 -> {

                    after = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffd.toInt()

                }

                2 -> {

                    highlight = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffb.toInt()

                }

                -1 -> {

                    reader.skipName()

                    reader.skipValue()

                }

            }

        }

        reader.endObject()

        // 0xfffffff8 is -1 with the low three bits cleared, meaning every key was seen. For
        // example, {"before":"a"} leaves mask0 at 0xfffffffe, so the reflective branch runs and
        // after and highlight get their defaults.
        if (mask0 == 0xfffffff8.toInt()) {

            return Text(before, after, highlight)

        } else {

            // Two threads may both do the lookup before either stores it, and each stores the same
            // constructor.
            val localConstructor = this.constructorRef ?:

            Text::class.java.getDeclaredConstructor(String::class.java,

                    String::class.java, String::class.java, Int::class.javaPrimitiveType,

                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            return localConstructor.newInstance(before, after, highlight, mask0, null)

        }

    }



    override fun toJson(writer: JsonWriter, value_: Text?) {

        if (value_ == null) {

            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        }

        writer.beginObject()

        writer.name("before")

        nullableStringAdapter.toJson(writer, value_.before)

        writer.name("after")

        nullableStringAdapter.toJson(writer, value_.after)

        writer.name("highlight")

        nullableStringAdapter.toJson(writer, value_.highlight)

        writer.endObject()

    }



    /**
     * The capacity matches the result's length: 21 for the prefix, 4 for the name and 1 for the
     * bracket.
     */
    override fun toString(): String = buildString(26) {

        append("GeneratedJsonAdapter(").append("Text").append(')')

    }

}
