/*
 * Reads and writes a ProcessedResource as a JSON object with the keys "href" and "textLength", and
 * both are required. Unknown keys are skipped. A JSON null for either key throws during the loop,
 * and a key that never appears throws after it.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ProcessedResourceJsonAdapter(moshi: Moshi) : JsonAdapter<ProcessedResource>() {
  public override fun fromJson(reader: JsonReader): ProcessedResource {
    reader.beginObject()
    var href: String? = null
    // Null here only means the key has not been seen yet; after the loop it separates a missing
    // key from a present one.
    var textLength: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails at once through unexpectedNull, apart from the missing-key
          // check below.
          href = stringAdapter.fromJson(reader) ?: throw unexpectedNull("href", "href", reader)
        }
        1 -> {
          textLength = intAdapter.fromJson(reader) ?: throw unexpectedNull("textLength",
              "textLength", reader)
        }
      }
    }
    reader.endObject()
    // missingProperty is thrown only when the key never appeared in the object.
    return ProcessedResource(
        href = href ?: throw missingProperty("href", "href", reader),
        textLength = textLength ?: throw missingProperty("textLength", "textLength", reader),
        )
  }

  public override fun toJson(writer: JsonWriter, value_: ProcessedResource?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.name("textLength")
    intAdapter.toJson(writer, value_.textLength)
    writer.endObject()
  }

  /**
   * The capacity 39 is the length of "GeneratedJsonAdapter(ProcessedResource)", which is 21 + 17 +
   * 1 characters.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ProcessedResource").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("href", "textLength")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "href")

  /**
   * javaPrimitiveType requests the adapter for primitive int, which matches the non-null
   * textLength field.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "textLength")
}
