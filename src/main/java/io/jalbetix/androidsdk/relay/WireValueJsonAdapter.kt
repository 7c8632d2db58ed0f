/*
 * Converts WireValue objects to and from JSON with Moshi, delegating each field to a nested
 * adapter. The type field is required and must not be null. The id and name fields are tracked in
 * a bit mask as they are read. When both are present, the primary constructor is called; otherwise
 * a reflected defaults constructor is looked up once, cached, and handed the mask.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.relay.WireType

class WireValueJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WireValue>() {
    /**
     * The order here fixes the indices that selectName returns: 0 for id, 1 for type, 2 for value
     * and 3 for name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "value", "name")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val wireValueTypeAdapter: JsonAdapter<WireType> =
        moshi.adapter(WireType::class.java, emptySet(), "type")

    private val valueAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "value")

    /**
     * This is filled on first use. If two threads race, both look the constructor up, and either
     * result is correct.
     */
    @Volatile
    private var constructorRef: Constructor<WireValue>? = null

    override fun fromJson(reader: JsonReader): WireValue {
        var id: String? = null
        var type: WireType? = null
        var value_: Any? = null
        var name: String? = null
        // One bit per constructor parameter; the bit of a defaulted parameter is cleared once it is read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // Clearing bit 0 turns -1 into -2. If name is also read, clearing bit 3 gives
                    // -2 and ~8 = -10.
                    mask0 = mask0 and 1.inv()
                }
                // An explicit null for type fails here. A missing type key fails later with
                // missingProperty.
                1 -> type = wireValueTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                // The value field has no mask bit, so an absent value is passed to the constructor
                // as null.
                2 -> value_ = valueAdapter.fromJson(reader)
                3 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields never
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both id and name were present
        if (mask0 == -10) {
            return WireValue(
                    id = id,
                    type = type ?: throw Util.missingProperty("type", "type", reader),
                    value = value_,
                    name = name,
            )
        }
        // Let the synthetic defaults constructor fill in the missing parameters
        val constructor = constructorRef ?: WireValue::class.java.getDeclaredConstructor(
                String::class.java, WireType::class.java, Any::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The mask tells the defaults constructor which parameters to replace with their declared
        // defaults. For example, -2 means only id was read, so name gets its default. The trailing
        // null fills the marker parameter.
        return constructor.newInstance(
                id,
                type ?: throw Util.missingProperty("type", "type", reader),
                value_,
                name,
                mask0,
                null,
        )
    }

    /**
     * All four keys are written in a fixed order, whether or not fromJson would need them.
     */
    override fun toJson(writer: JsonWriter, value_: WireValue?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        wireValueTypeAdapter.toJson(writer, value_.type)
        writer.name("value")
        valueAdapter.toJson(writer, value_.value)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(31).run {
        append("GeneratedJsonAdapter(").append("WireValue").append(')')
        toString()
    }
}
