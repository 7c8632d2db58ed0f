/*
 * Converts manifest texts between JSON and LocalizedString for Moshi: fromJson looks at the next
 * token and builds NonLocalized from a string or Localized from an object of language to text, and
 * toJson writes each form back the way it was read.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * Reads a manifest text given either as a string or as an object of language to translation,
 * and writes it back in the same form.
 */
class LocalizedStringAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): LocalizedString = when (reader.peek()) {
        JsonReader.Token.STRING -> NonLocalized(reader.nextString())
        JsonReader.Token.BEGIN_OBJECT -> {
            // A LinkedHashMap keeps the languages in manifest order, so toJson writes them back in
            // the order read.
            val translations = LinkedHashMap<String, String>()
            reader.beginObject()
            while (reader.hasNext()) {
                // Every member must hold a string, since nextString throws on a nested object or
                // array; a repeated language keeps its last text.
                translations[reader.nextName()] = reader.nextString()
            }
            reader.endObject()
            Localized(translations)
        }
        else -> throw JsonDataException("Expected a string or an object at ${reader.path}")
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: LocalizedString?) {
        when (value) {
            null -> writer.nullValue()
            is NonLocalized -> writer.value(value.value)
            is Localized -> {
                writer.beginObject()
                value.translations.forEach { (language, text) -> writer.name(language).value(text) }
                writer.endObject()
            }
            else -> throw JsonDataException("Unknown LocalizedString: $value")
        }
    }
}
