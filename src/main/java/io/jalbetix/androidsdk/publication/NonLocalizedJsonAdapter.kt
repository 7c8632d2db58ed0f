/*
 * Converts NonLocalized to and from a JSON object holding a single "value" string, using one
 * String adapter taken from the Moshi passed in. fromJson skips unknown keys and throws when value
 * is null or absent. toJson writes just that one key.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NonLocalizedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NonLocalized>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "value")

  override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(NonLocalized)") }

  /**
   * For {"value":"a","x":1}, the x pair is skipped and the result is NonLocalized("a"). If the
   * value key repeats, the last one wins.
   */
  override fun fromJson(reader: JsonReader): NonLocalized {
    var value_: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // The adapter may return null, but the target value isn't nullable, so it is an error
          // when that happens
          value_ = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Absence is checked only after the object closes, so {} throws here rather than inside the
    // loop.
    return NonLocalized(
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  /**
   * Like the Metadata adapter, this rejects a null argument instead of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: NonLocalized?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    this.stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
