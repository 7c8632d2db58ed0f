/*
 * Reads and writes Blob as a JSON object keyed by "spineItemHref", "blobPath" and "blobLength".
 * Both string fields share one nullable String adapter, and blobLength uses a nullable Int
 * adapter. Fields can be read in any order but are written in a fixed order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BlobJsonAdapter(moshi: Moshi) : JsonAdapter<Blob>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spineItemHref", "blobPath",
      "blobLength")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "spineItemHref")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "blobLength")

  override fun fromJson(reader: JsonReader): Blob {
    var spineItemHref: String? = null
    var blobPath: String? = null
    // This defaults to 0 like the constructor, so a missing "blobLength" gives 0 while an explicit
    // null gives null.
    var blobLength: Int? = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> spineItemHref = nullableStringAdapter.fromJson(reader)
        1 -> blobPath = nullableStringAdapter.fromJson(reader)
        // A non-integer value here makes the Int adapter throw, which fails the whole read.
        2 -> blobLength = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Blob(
        spineItemHref = spineItemHref,
        blobPath = blobPath,
        blobLength = blobLength
    )
  }

  override fun toJson(writer: JsonWriter, value: Blob?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spineItemHref")
    nullableStringAdapter.toJson(writer, value.spineItemHref)
    writer.name("blobPath")
    nullableStringAdapter.toJson(writer, value.blobPath)
    writer.name("blobLength")
    nullableIntAdapter.toJson(writer, value.blobLength)
    writer.endObject()
  }

  /**
   * A capacity of 26 is the exact length: 21 + 4 + 1 characters.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Blob").append(')') }
}
