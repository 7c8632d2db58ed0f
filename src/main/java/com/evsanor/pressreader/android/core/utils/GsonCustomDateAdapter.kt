package com.evsanor.pressreader.android.core.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads and writes dates as text in the given SimpleDateFormat pattern (English names). Callers
 * wrap it with nullSafe() for null dates.
 */
class GsonCustomDateAdapter(private val pattern: String) : TypeAdapter<Date>() {

    override fun write(out: JsonWriter, value: Date) {
        out.value(SimpleDateFormat(pattern, Locale.US).format(value))
    }

    override fun read(reader: JsonReader): Date =
        SimpleDateFormat(pattern, Locale.US).parse(reader.nextString())!!
}
