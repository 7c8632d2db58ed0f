package com.evsanor.pressreader.android.core.utils

import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.util.ISO8601Utils
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.ParsePosition
import java.util.Date

/**
 * Reads and writes dates as the services send them, ISO 8601 text ("2024-03-05T14:30:00Z",
 * "2024-03-05T14:30:00.123+01:00", "2024-03-05"); a JSON null reads as null.
 */
class GsonDateAdapter : TypeAdapter<Date>() {

    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(ISO8601Utils.format(value, true))
        }
    }

    override fun read(reader: JsonReader): Date? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return ISO8601Utils.parse(reader.nextString(), ParsePosition(0))
    }
}
