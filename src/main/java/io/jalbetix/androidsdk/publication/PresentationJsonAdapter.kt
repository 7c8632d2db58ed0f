/*
 * Reads and writes a Presentation as a JSON object with seven optional keys. Each key goes through
 * a Moshi adapter that is looked up once, when this adapter is built. fromJson matches each name
 * against the options list and sends the value to that field's adapter. toJson writes every field
 * in a fixed order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PresentationJsonAdapter(moshi: Moshi) : JsonAdapter<Presentation>() {
  public override fun fromJson(reader: JsonReader): Presentation {
    reader.beginObject()
    // Every local starts as null, so a key missing from the JSON leaves that field null, and a
    // repeated key keeps its last value.
    var clippedval: Boolean? = null
    var continuous: Boolean? = null
    var fit: Fit? = null
    var orientation: Orientation? = null
    var overflow: Overflow? = null
    var spread: Spread? = null
    var layout: Layout? = null
    while (reader.hasNext()) {
      // selectName returns the name's position in options, so these branch numbers must follow the
      // order of Options.of; for example, "fit" is third and maps to 2.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> clippedval = nullableBooleanAdapter.fromJson(reader)
        1 -> continuous = nullableBooleanAdapter.fromJson(reader)
        2 -> fit = nullableFitAdapter.fromJson(reader)
        3 -> orientation = nullableOrientationAdapter.fromJson(reader)
        4 -> overflow = nullableOverflowAdapter.fromJson(reader)
        5 -> spread = nullableSpreadAdapter.fromJson(reader)
        6 -> layout = nullableLayoutAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return Presentation(
        clippedval = clippedval,
        continuous = continuous,
        fit = fit,
        orientation = orientation,
        overflow = overflow,
        spread = spread,
        layout = layout,
        )
  }

  /**
   * Every name is written even when its value is null; the writer's serializeNulls setting decides
   * whether the null is emitted.
   */
  public override fun toJson(writer: JsonWriter, value_: Presentation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clippedval")
    nullableBooleanAdapter.toJson(writer, value_.clippedval)
    writer.name("continuous")
    nullableBooleanAdapter.toJson(writer, value_.continuous)
    writer.name("fit")
    nullableFitAdapter.toJson(writer, value_.fit)
    writer.name("orientation")
    nullableOrientationAdapter.toJson(writer, value_.orientation)
    writer.name("overflow")
    nullableOverflowAdapter.toJson(writer, value_.overflow)
    writer.name("spread")
    nullableSpreadAdapter.toJson(writer, value_.spread)
    writer.name("layout")
    nullableLayoutAdapter.toJson(writer, value_.layout)
    writer.endObject()
  }

  /**
   * The capacity 34 is the length of "GeneratedJsonAdapter(Presentation)", which is 21 + 12 + 1
   * characters.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Presentation").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("clippedval", "continuous", "fit",
      "orientation", "overflow", "spread", "layout")

  /**
   * javaObjectType asks for the boxed Boolean, whose adapter can return null for these nullable
   * fields.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "clippedval")

  private val nullableFitAdapter: JsonAdapter<Fit?> = moshi.adapter(Fit::class.java, emptySet(), "fit")

  private val nullableOrientationAdapter: JsonAdapter<Orientation?> = moshi.adapter(Orientation::class.java,
      emptySet(), "orientation")

  private val nullableOverflowAdapter: JsonAdapter<Overflow?> = moshi.adapter(Overflow::class.java,
      emptySet(), "overflow")

  private val nullableSpreadAdapter: JsonAdapter<Spread?> = moshi.adapter(Spread::class.java,
      emptySet(), "spread")

  private val nullableLayoutAdapter: JsonAdapter<Layout?> = moshi.adapter(Layout::class.java,
      emptySet(), "layout")
}
