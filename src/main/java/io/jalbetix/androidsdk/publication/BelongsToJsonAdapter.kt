/*
 * Converts BelongsTo to and from a JSON object keyed by "series" and "collection". Both keys share
 * one nullable list-of-Contributor adapter, so each Contributor is read and written through
 * whatever adapter Moshi supplies for that type.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BelongsToJsonAdapter(moshi: Moshi) : JsonAdapter<BelongsTo>() {
  /**
   * The option order fixes what selectName returns: 0 for "series" and 1 for "collection".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("series", "collection")

  private val nullableListOfContributorAdapter: JsonAdapter<List<Contributor>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Contributor::class.java), emptySet(),
      "series")

  override fun fromJson(reader: JsonReader): BelongsTo {
    var series: List<Contributor>? = null
    var collection: List<Contributor>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> series = nullableListOfContributorAdapter.fromJson(reader)
        1 -> collection = nullableListOfContributorAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key is skipped together with its whole value, so extra fields never make
          // the read fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves its field null, so {} reads as BelongsTo(null, null).
    return BelongsTo(
        series = series,
        collection = collection
    )
  }

  override fun toJson(writer: JsonWriter, value: BelongsTo?) {
    if (value == null) {
      // A null value is rejected here; wrapping the adapter in nullSafe() writes JSON null
      // instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("series")
    nullableListOfContributorAdapter.toJson(writer, value.series)
    writer.name("collection")
    nullableListOfContributorAdapter.toJson(writer, value.collection)
    writer.endObject()
  }

  /**
   * A capacity of 31 is the exact length of the result: 21 + 9 + 1 characters.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("BelongsTo").append(')') }
}
