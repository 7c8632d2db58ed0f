/*
 * Converts ErrorModel to and from a JSON object whose keys isError, message and stack must all be
 * present and non-null. fromJson reads keys in any order and skips unknown ones. When a key
 * repeats, the last value wins. toJson writes the three keys in a fixed order.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ErrorModelJsonAdapter(

    moshi: Moshi

) : JsonAdapter<ErrorModel>() {



    private val options: JsonReader.Options = JsonReader.Options.of("isError", "message", "stack")



    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,

            emptySet(), "isError")



    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,

            emptySet(), "message")



    override fun fromJson(reader: JsonReader): ErrorModel {

        // These locals stay null until their key is read, which lets the final step tell an absent
        // key from a present one.
        var isError: Boolean? = null

        var message: String? = null

        var stack: String? = null

        reader.beginObject()

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                // A JSON null fails here at once with unexpectedNull, while a key that never
                // appears fails later with missingProperty, so the two cases give different
                // errors.
                0 -> isError = booleanAdapter.fromJson(reader) ?:

                        throw Util.unexpectedNull("isError", "isError", reader)

                1 -> message = stringAdapter.fromJson(reader) ?:

                        throw Util.unexpectedNull("message", "message", reader)

                2 -> stack = stringAdapter.fromJson(reader) ?:

                        throw Util.unexpectedNull("stack", "stack", reader)

                -1 -> {

                    reader.skipName()

                    reader.skipValue()

                }

            }

        }

        reader.endObject()

        // No parameter has a default, so no presence mask or reflective constructor is needed.
        // Missing keys are checked in the order isError, message, stack, and the first one found
        // is the one reported.
        return ErrorModel(

            isError = isError ?: throw Util.missingProperty("isError", "isError", reader),

            message = message ?: throw Util.missingProperty("message", "message", reader),

            stack = stack ?: throw Util.missingProperty("stack", "stack", reader)

        )

    }



    override fun toJson(writer: JsonWriter, value_: ErrorModel?) {

        if (value_ == null) {

            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        }

        writer.beginObject()

        writer.name("isError")

        booleanAdapter.toJson(writer, value_.isError)

        writer.name("message")

        stringAdapter.toJson(writer, value_.message)

        writer.name("stack")

        stringAdapter.toJson(writer, value_.stack)

        writer.endObject()

    }



    /**
     * 32 is the exact length of the result: 21 for the prefix, 10 for the name and 1 for the
     * bracket.
     */
    override fun toString(): String = buildString(32) {

        append("GeneratedJsonAdapter(").append("ErrorModel").append(')')

    }

}
