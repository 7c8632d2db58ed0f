/*
 * Converts Locator objects to and from JSON objects with Moshi, using the keys href, type, title,
 * locations, text, resourceSize and publicationSize. fromJson accepts keys in any order by
 * matching them against an index table. It hands each value to a per-type adapter that is fetched
 * once from the Moshi instance, and it records in a bit mask which optional keys appeared. When
 * all six optional keys appear, it calls the Locator constructor directly; otherwise it calls
 * Locator's defaults constructor by reflection and caches that constructor. toJson writes all
 * seven keys in a fixed order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LocatorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Locator>() {
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Locator").append(')')
    }

  /**
   * Positions in this list are the indices selectName returns in fromJson, so reordering it
   * requires renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("href", "type", "title",
      "locations", "text", "resourceSize",
      "publicationSize")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "href")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  private val nullableLocationAdapter: JsonAdapter<Location?> =
      moshi.adapter(Location::class.java, emptySet(), "locations")

  private val nullableTextAdapter: JsonAdapter<Text?> = moshi.adapter(Text::class.java, emptySet(),
      "text")

  /**
   * Boxed Int type so a JSON null decodes to null instead of failing; both size fields share this
   * adapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "resourceSize")

  /**
   * Looked up lazily the first time an object lacks some optional key; Volatile makes the cached
   * reference visible across threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Locator>? = null

  public override fun fromJson(reader: JsonReader): Locator? {
    var href: String? = null
    var type: String? = null
    var title: String? = null
    var locations: Location? = null
    var text: Text? = null
    var resourceSize: Int? = null
    var publicationSize: Int? = null
    // Starts with all bits set; each optional key found clears its own bit, from type at bit 1 to
    // publicationSize at bit 6, while href uses no bit because it has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // href was declared as non-nullable, decode it strictly.
          // Check for nulls.
          href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href", "href",
              reader)
        }
        1 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          locations = nullableLocationAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          text = nullableTextAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          resourceSize = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          publicationSize = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their values, so extra fields in the input
          // never cause an error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when bits 1 to 6 are all cleared, meaning every optional key was present.
    // Example: with only href and type in the input, mask0 ends as 0xfffffffd, so the reflective
    // branch runs instead.
    if (mask0 == 0xffffff81.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      // Check for nulls.
      return Locator(
          href = href ?: throw Util.missingProperty("href", "href", reader),
          type = type,
          title = title,
          locations = locations,
          text = text,
          resourceSize = resourceSize,
          publicationSize = publicationSize
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Locator> = this.constructorRef ?:
          Locator::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Location::class.java, Text::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The mask tells Locator's defaults constructor which arguments to replace with their
      // default values, and the trailing null fills the marker parameter; a missing href throws
      // before any construction.
      return localConstructor.newInstance(
          // Check for nulls.
          href ?: throw Util.missingProperty("href", "href", reader),
          type,
          title,
          locations,
          text,
          resourceSize,
          publicationSize,
          mask0,
          null
      )
    }
  }

  /**
   * Keys are written in a fixed order regardless of the order they were read in; null properties
   * are passed on to the nullable adapters rather than skipped here.
   */
  public override fun toJson(writer: JsonWriter, value_: Locator?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("locations")
    nullableLocationAdapter.toJson(writer, value_.locations)
    writer.name("text")
    nullableTextAdapter.toJson(writer, value_.text)
    writer.name("resourceSize")
    nullableIntAdapter.toJson(writer, value_.resourceSize)
    writer.name("publicationSize")
    nullableIntAdapter.toJson(writer, value_.publicationSize)
    writer.endObject()
  }
}
