/*
 * Reads and writes BlobData as a JSON object with the keys "basePath" and "blobs", each handled by
 * a nullable Moshi adapter. Reading fills local variables and then builds one BlobData, and
 * writing always emits both names.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BlobDataJsonAdapter(moshi: Moshi) : JsonAdapter<BlobData>() {
  /**
   * selectName returns 0 for "basePath", 1 for "blobs" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("basePath", "blobs")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "basePath")

  private val nullableListOfBlobAdapter: JsonAdapter<List<Blob>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Blob::class.java), emptySet(),
      "blobs")

  override fun fromJson(reader: JsonReader): BlobData {
    // This starts at "" to match the constructor default, so an absent key keeps "" while an
    // explicit JSON null sets null.
    var basePath: String? = ""
    var blobs: List<Blob>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> basePath = nullableStringAdapter.fromJson(reader)
        1 -> blobs = nullableListOfBlobAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BlobData(
        basePath = basePath,
        blobs = blobs
    )
  }

  override fun toJson(writer: JsonWriter, value: BlobData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("basePath")
    nullableStringAdapter.toJson(writer, value.basePath)
    writer.name("blobs")
    nullableListOfBlobAdapter.toJson(writer, value.blobs)
    writer.endObject()
  }

  /**
   * A capacity of 30 is the exact length: 21 + 8 + 1 characters.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("BlobData").append(')') }
}
