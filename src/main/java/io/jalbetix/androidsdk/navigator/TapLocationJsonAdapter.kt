/*
 * Converts TapLocation to and from a JSON object with the numeric keys x and y, and both keys are
 * required. Reading accepts them in any order, skips unknown names, and fails on a null or absent
 * coordinate. Writing emits x then y through one shared double adapter.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class TapLocationJsonAdapter(moshi: Moshi) : JsonAdapter<TapLocation>() {

    private val options: JsonReader.Options = JsonReader.Options.of("x", "y")
    /**
     * One adapter for the primitive double type serves both x and y; javaPrimitiveType is non-null
     * for Double, so the !! cannot throw.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "x")

    override fun fromJson(reader: JsonReader): TapLocation? {
        // Null means the coordinate has not been read yet; a repeated key keeps its last value.
        var x: Double? = null
        var y: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    x = doubleAdapter.fromJson(reader)
                    // A present x holding JSON null fails here, not at the later missing-property
                    // check.
                    if (x == null) {
                        throw Util.unexpectedNull("x", "x", reader)
                    }
                }
                1 -> {
                    y = doubleAdapter.fromJson(reader)
                    if (y == null) {
                        throw Util.unexpectedNull("y", "y", reader)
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

        // x is checked before y, so an empty object {} reports x as missing.
        if (x == null) {
            throw Util.missingProperty("x", "x", reader)
        }

        val xValue = x

        if (y == null) {
            throw Util.missingProperty("y", "y", reader)
        }

        val yValue = y

        return TapLocation(x = xValue, y = yValue)
    }

    override fun toJson(writer: JsonWriter, value: TapLocation?) {
        // Null is refused here; wrap the adapter with nullSafe() to write a null TapLocation.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("x")
        doubleAdapter.toJson(writer, value.x)

        writer.name("y")
        doubleAdapter.toJson(writer, value.y)
        writer.endObject()
    }

    /**
     * The capacity of 33 equals the length of the appended text.
     */
    override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(TapLocation)") }
}
