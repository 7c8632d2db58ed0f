/*
 * Converts a Metadata object to and from a JSON object with Moshi, using one JSON key per Metadata
 * property. Every nested value goes through a typed adapter that is built once from the Moshi
 * passed in and kept as a field. fromJson matches each key to its position in the options table
 * and stores the value in a local variable. It builds Metadata only after the closing brace. Title
 * is the only required property: a null or missing title throws, and unknown keys are skipped.
 * toJson writes the same keys, in the same order, back out.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Each field adapter is looked up from this Moshi once, at construction, and then reused for every
 * read and write. Moshi throws during construction if it has no adapter for one of the requested
 * types.
 */
class MetadataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Metadata>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "title",
      "subtitle",
      "identifier",
      "@type",
      "published",
      "modified",
      "language",
      "sortAs",
      "author",
      "translator",
      "editor",
      "artist",
      "illustrator",
      "letterer",
      "penciler",
      "colorist",
      "inker",
      "narrator",
      "contributor",
      "publisher",
      "imprint",
      "subject",
      "readingProgression",
      "description",
      "duration",
      "numberOfPages",
      "abridged",
      "belongsTo",
      "presentation"
  )

  /**
   * The last argument of each moshi.adapter call only names the field in lookup error messages. It
   * does not tie the adapter to that key, so one adapter can serve several keys.
   */
  private val localizedStringAdapter: JsonAdapter<LocalizedString> =
      moshi.adapter(LocalizedString::class.java, emptySet(), "title")

  /**
   * This is the same LocalizedString lookup as above, but typed as nullable, so subtitle may be
   * read as null without the check that title gets.
   */
  private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
      moshi.adapter(LocalizedString::class.java, emptySet(), "subtitle")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "identifier")

  /**
   * MutableList::class.java and List::class.java both resolve to java.util.List, so this type has
   * the same raw type as the other list adapters.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(
          MutableList::class.java, String::class.java), emptySet(), "language")

  /**
   * The same adapter is reused for all thirteen contributor roles, from author through imprint.
   */
  private val nullableListOfContributorAdapter: JsonAdapter<List<Contributor>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Contributor::class.java),
          emptySet(), "author")

  private val nullableListOfSubjectAdapter: JsonAdapter<List<Subject>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Subject::class.java),
          emptySet(), "subject")

  /**
   * javaObjectType asks for the boxed Float adapter (and the boxed Int and Boolean adapters
   * below), so a JSON null can be read as null, which a primitive lookup would not accept.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "duration")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "numberOfPages")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "abridged")

  private val nullableBelongsToAdapter: JsonAdapter<BelongsTo?> =
      moshi.adapter(BelongsTo::class.java, emptySet(), "belongsTo")

  private val nullablePresentationAdapter: JsonAdapter<Presentation?> =
      moshi.adapter(Presentation::class.java, emptySet(), "presentation")

  /**
   * The fixed label is used only by toString, for example when an adapter shows up in debugging
   * output.
   */
  override fun toString(): String = buildString(30) { append("GeneratedJsonAdapter(Metadata)") }

  /**
   * Every local starts as null. A key that appears twice overwrites its earlier value, because
   * each branch assigns without checking what is already there.
   */
  override fun fromJson(reader: JsonReader): Metadata {
    var title: LocalizedString? = null
    var subtitle: LocalizedString? = null
    var identifier: String? = null
    var type: String? = null
    var published: String? = null
    var modified: String? = null
    var language: List<String>? = null
    var sortAs: String? = null
    var author: List<Contributor>? = null
    var translator: List<Contributor>? = null
    var editor: List<Contributor>? = null
    var artist: List<Contributor>? = null
    var illustrator: List<Contributor>? = null
    var letterer: List<Contributor>? = null
    var penciler: List<Contributor>? = null
    var colorist: List<Contributor>? = null
    var inker: List<Contributor>? = null
    var narrator: List<Contributor>? = null
    var contributor: List<Contributor>? = null
    var publisher: List<Contributor>? = null
    var imprint: List<Contributor>? = null
    var subject: List<Subject>? = null
    var readingProgression: String? = null
    var description: String? = null
    var duration: Float? = null
    var numberOfPages: Int? = null
    var abridged: Boolean? = null
    var belongsTo: BelongsTo? = null
    var presentation: Presentation? = null

    // beginObject fails unless the next token opens an object, so a top-level array or string is
    // rejected here.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // The adapter may return null, but the target value isn't nullable, so it is an error
          // when that happens
          title = this.localizedStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
              "title", reader)
        }
        // Unlike title, a null value here is kept and passed through to Metadata.
        1 -> {
          subtitle = this.nullableLocalizedStringAdapter.fromJson(reader)
        }
        2 -> {
          identifier = this.nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          // The key "@type" arrives at position 3 and is stored under the plain name type.
          type = this.nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          published = this.nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          modified = this.nullableStringAdapter.fromJson(reader)
        }
        6 -> {
          language = this.nullableListOfStringAdapter.fromJson(reader)
        }
        7 -> {
          sortAs = this.nullableStringAdapter.fromJson(reader)
        }
        // Positions 8 to 20 all read through the same contributor list adapter; they differ only
        // in which local they fill.
        8 -> {
          author = this.nullableListOfContributorAdapter.fromJson(reader)
        }
        9 -> {
          translator = this.nullableListOfContributorAdapter.fromJson(reader)
        }
        10 -> {
          editor = this.nullableListOfContributorAdapter.fromJson(reader)
        }
        11 -> {
          artist = this.nullableListOfContributorAdapter.fromJson(reader)
        }
        12 -> {
          illustrator = this.nullableListOfContributorAdapter.fromJson(reader)
        }
        13 -> {
          letterer = this.nullableListOfContributorAdapter.fromJson(reader)
        }
        14 -> {
          penciler = this.nullableListOfContributorAdapter.fromJson(reader)
        }
        15 -> {
          colorist = this.nullableListOfContributorAdapter.fromJson(reader)
        }
        16 -> {
          inker = this.nullableListOfContributorAdapter.fromJson(reader)
        }
        17 -> {
          narrator = this.nullableListOfContributorAdapter.fromJson(reader)
        }
        18 -> {
          contributor = this.nullableListOfContributorAdapter.fromJson(reader)
        }
        19 -> {
          publisher = this.nullableListOfContributorAdapter.fromJson(reader)
        }
        20 -> {
          imprint = this.nullableListOfContributorAdapter.fromJson(reader)
        }
        21 -> {
          // Subject lists use their own adapter, separate from the contributor roles around them.
          subject = this.nullableListOfSubjectAdapter.fromJson(reader)
        }
        22 -> {
          readingProgression = this.nullableStringAdapter.fromJson(reader)
        }
        23 -> {
          description = this.nullableStringAdapter.fromJson(reader)
        }
        24 -> {
          duration = this.nullableFloatAdapter.fromJson(reader)
        }
        25 -> {
          numberOfPages = this.nullableIntAdapter.fromJson(reader)
        }
        26 -> {
          abridged = this.nullableBooleanAdapter.fromJson(reader)
        }
        27 -> {
          belongsTo = this.nullableBelongsToAdapter.fromJson(reader)
        }
        28 -> {
          presentation = this.nullablePresentationAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects and arrays, so the loop
          // continues at the next key.
          reader.skipValue()
        }
      }
    }
    // endObject expects the reader to be at the closing brace, which is true once hasNext returns
    // false.
    reader.endObject()

    // A title that never appeared is reported by missingProperty here, after the whole object has
    // been read. For example, {"identifier":"x"} gets this far and throws, while an object with
    // only a title succeeds and every other property stays null.
    return Metadata(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        subtitle = subtitle,
        identifier = identifier,
        type = type,
        published = published,
        modified = modified,
        language = language,
        sortAs = sortAs,
        author = author,
        translator = translator,
        editor = editor,
        artist = artist,
        illustrator = illustrator,
        letterer = letterer,
        penciler = penciler,
        colorist = colorist,
        inker = inker,
        narrator = narrator,
        contributor = contributor,
        publisher = publisher,
        imprint = imprint,
        subject = subject,
        readingProgression = readingProgression,
        description = description,
        duration = duration,
        numberOfPages = numberOfPages,
        abridged = abridged,
        belongsTo = belongsTo,
        presentation = presentation
    )
  }

  /**
   * Writes all 29 names in the same order as options, including properties whose value is null.
   * Whether a name with a null value actually appears depends on the writer's serializeNulls
   * setting.
   */
  override fun toJson(writer: JsonWriter, value_: Metadata?) {
    // This adapter does not accept a null Metadata. Callers that need to write null must wrap it
    // with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    this.localizedStringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    this.nullableLocalizedStringAdapter.toJson(writer, value_.subtitle)
    writer.name("identifier")
    this.nullableStringAdapter.toJson(writer, value_.identifier)
    // type is written back under "@type", the same key that fromJson reads into type.
    writer.name("@type")
    this.nullableStringAdapter.toJson(writer, value_.type)
    writer.name("published")
    this.nullableStringAdapter.toJson(writer, value_.published)
    writer.name("modified")
    this.nullableStringAdapter.toJson(writer, value_.modified)
    writer.name("language")
    this.nullableListOfStringAdapter.toJson(writer, value_.language)
    writer.name("sortAs")
    this.nullableStringAdapter.toJson(writer, value_.sortAs)
    writer.name("author")
    this.nullableListOfContributorAdapter.toJson(writer, value_.author)
    writer.name("translator")
    this.nullableListOfContributorAdapter.toJson(writer, value_.translator)
    writer.name("editor")
    this.nullableListOfContributorAdapter.toJson(writer, value_.editor)
    writer.name("artist")
    this.nullableListOfContributorAdapter.toJson(writer, value_.artist)
    writer.name("illustrator")
    this.nullableListOfContributorAdapter.toJson(writer, value_.illustrator)
    writer.name("letterer")
    this.nullableListOfContributorAdapter.toJson(writer, value_.letterer)
    writer.name("penciler")
    this.nullableListOfContributorAdapter.toJson(writer, value_.penciler)
    writer.name("colorist")
    this.nullableListOfContributorAdapter.toJson(writer, value_.colorist)
    writer.name("inker")
    this.nullableListOfContributorAdapter.toJson(writer, value_.inker)
    writer.name("narrator")
    this.nullableListOfContributorAdapter.toJson(writer, value_.narrator)
    writer.name("contributor")
    this.nullableListOfContributorAdapter.toJson(writer, value_.contributor)
    writer.name("publisher")
    this.nullableListOfContributorAdapter.toJson(writer, value_.publisher)
    writer.name("imprint")
    this.nullableListOfContributorAdapter.toJson(writer, value_.imprint)
    writer.name("subject")
    this.nullableListOfSubjectAdapter.toJson(writer, value_.subject)
    writer.name("readingProgression")
    this.nullableStringAdapter.toJson(writer, value_.readingProgression)
    writer.name("description")
    this.nullableStringAdapter.toJson(writer, value_.description)
    writer.name("duration")
    this.nullableFloatAdapter.toJson(writer, value_.duration)
    writer.name("numberOfPages")
    this.nullableIntAdapter.toJson(writer, value_.numberOfPages)
    writer.name("abridged")
    this.nullableBooleanAdapter.toJson(writer, value_.abridged)
    writer.name("belongsTo")
    this.nullableBelongsToAdapter.toJson(writer, value_.belongsTo)
    writer.name("presentation")
    this.nullablePresentationAdapter.toJson(writer, value_.presentation)
    // Closes the object opened by beginObject. Nothing else is written after the last property.
    writer.endObject()
  }
}
