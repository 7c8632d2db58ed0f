/*
 * Converts Message to and from a JSON object in which type and path are required and id, value and
 * argumentList are optional. fromJson tracks in a bitmask which optional keys appeared. If all
 * three did, it calls Message's constructor directly. Otherwise it reflectively calls Kotlin's
 * default-argument constructor, so absent keys take their null defaults. That constructor is
 * cached in a volatile field after the first lookup and reused by every later call.
 */
package io.jalbetix.androidsdk.relay

import app.relay.MessageType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageJsonAdapter(

    moshi: Moshi

) : JsonAdapter<Message>() {



    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "path", "value",

            "argumentList")



    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,

            emptySet(), "id")



    private val messageTypeAdapter: JsonAdapter<MessageType> = moshi.adapter(MessageType::class.java,

            emptySet(), "type")



    private val pathAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,

            String::class.java), emptySet(), "path")



    private val wireValueAdapter: JsonAdapter<WireValue?> = moshi.adapter(WireValue::class.java,

            emptySet(), "value")



    private val argumentListAdapter: JsonAdapter<List<WireValue>?> =

            moshi.adapter(Types.newParameterizedType(List::class.java, WireValue::class.java),

            emptySet(), "argumentList")



    @Volatile

    private var constructorRef: Constructor<Message>? = null



    override fun fromJson(reader: JsonReader): Message {

        var id: String? = null

        var type: MessageType? = null

        var path: List<String>? = null

        var value: WireValue? = null

        var argumentList: List<WireValue>? = null

        // Bits 0, 3 and 4 match the parameter positions of id, value and argumentList. Bits 1 and
        // 2 are never cleared because type and path have no defaults.
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                0 -> {

                    id = stringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffe.toInt()

                }

                // For the required keys, an explicit null throws unexpectedNull here. A missing
                // key is only caught after endObject, by missingProperty, on either branch.
                1 -> type = messageTypeAdapter.fromJson(reader) ?:

                        throw Util.unexpectedNull("type", "type", reader)

                2 -> path = pathAdapter.fromJson(reader) ?:

                        throw Util.unexpectedNull("path", "path", reader)

                3 -> {

                    value = wireValueAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffff7.toInt()

                }

                4 -> {

                    argumentList = argumentListAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffffef.toInt()

                }

                -1 -> {

                    reader.skipName()

                    reader.skipValue()

                }

            }

        }

        reader.endObject()

        // 0xffffffe6 is -1 with bits 0, 3 and 4 cleared (1 + 8 + 16 = 25, and ~25 = 0xffffffe6).
        // For example, an object with only type and path leaves mask0 at -1, so the reflective
        // branch fills id, value and argumentList with null.
        if (mask0 == 0xffffffe6.toInt()) {

            return Message(

                id = id,

                type = type ?: throw Util.missingProperty("type", "type", reader),

                path = path ?: throw Util.missingProperty("path", "path", reader),

                value = value,

                argumentList = argumentList

            )

        } else {

            // Two threads may both do the lookup before either stores it, and each stores the same
            // constructor, so the cache only avoids repeating the reflection.
            val localConstructor = this.constructorRef ?:

            Message::class.java.getDeclaredConstructor(String::class.java,

                    MessageType::class.java, List::class.java, WireValue::class.java,

                    List::class.java, Int::class.javaPrimitiveType,

                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            // The trailing null fills the marker parameter, whose type only serves to tell this
            // constructor's signature apart.
            return localConstructor.newInstance(

                id,

                type ?: throw Util.missingProperty("type", "type", reader),

                path ?: throw Util.missingProperty("path", "path", reader),

                value,

                argumentList,

                mask0,

                null

            )

        }

    }



    override fun toJson(writer: JsonWriter, value_: Message?) {

        if (value_ == null) {

            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        }

        writer.beginObject()

        writer.name("id")

        stringAdapter.toJson(writer, value_.id)

        writer.name("type")

        messageTypeAdapter.toJson(writer, value_.type)

        writer.name("path")

        pathAdapter.toJson(writer, value_.path)

        writer.name("value")

        wireValueAdapter.toJson(writer, value_.value)

        writer.name("argumentList")

        argumentListAdapter.toJson(writer, value_.argumentList)

        writer.endObject()

    }



    /**
     * 29 is the exact length of the result: 21 for the prefix, 7 for the name and 1 for the
     * bracket.
     */
    override fun toString(): String = buildString(29) {

        append("GeneratedJsonAdapter(").append("Message").append(')')

    }

}
