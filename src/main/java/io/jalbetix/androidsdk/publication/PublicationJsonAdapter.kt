/*
 * Converts a Publication to and from a JSON object with Moshi, delegating each field to a nested
 * adapter built once from the supplied Moshi instance. Reading accepts keys in any order, skips
 * unknown keys, and assigns each known value to a local variable. After the object closes it
 * rejects a missing metadata, links, readingOrder or toc. Writing emits every key in one fixed
 * order, using the same "fp:" prefixed names that reading expects, so output can be read back.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PublicationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Publication>() {
    /**
     * selectName returns the position of the matching name in this list, and fromJson's when
     * branches use those positions directly, so reordering or inserting names here changes which
     * field each value lands in.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "metadata", "links", "readingOrder", "resources", "toc", "pageList", "landmarks", "loa",
            "loi", "lot", "lov", "fp:processedResources", "fp:tocPositionList",
            "fp:pageListPositionList", "fp:blobData"
        )

    private val metadataAdapter: JsonAdapter<Metadata> =
        moshi.adapter<Metadata>(
            Metadata::class.java,
            emptySet(), "metadata"
        )

    private val listOfLinkAdapter: JsonAdapter<List<Link>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Link::class.java
            ),
            emptySet(), "links"
        )

    /**
     * Has the same type as listOfLinkAdapter; the split only marks which call sites allow a null
     * result instead of throwing.
     */
    private val nullableListOfLinkAdapter: JsonAdapter<List<Link>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, Link::class.java
            ), emptySet(), "resources"
        )

    /**
     * The JSON key for this field is "fp:processedResources" from options; the string passed here
     * is only the adapter's label.
     */
    private val nullableListOfProcessedResourceAdapter: JsonAdapter<List<ProcessedResource>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ProcessedResource::class.java
            ),
            emptySet(), "processedResources"
        )

    private val nullableListOfLocatorAdapter: JsonAdapter<List<Locator>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Locator::class.java
            ),
            emptySet(), "tocPositionList"
        )

    private val nullableBlobDataAdapter: JsonAdapter<BlobData?> =
        moshi.adapter<BlobData>(
            BlobData::class.java,
            emptySet(), "blobData"
        )

    /**
     * Fails with an exception rather than returning a partial object when a required field is
     * absent or explicitly null.
     */
    override fun fromJson(reader: JsonReader): Publication {
        reader.beginObject()

        // Every field starts as null so the checks after the loop can tell which keys never
        // appeared.
        var metadata: Metadata? = null
        var links: List<Link>? = null
        var readingOrder: List<Link>? = null
        var resources: List<Link>? = null
        var toc: List<Link>? = null
        var pageList: List<Link>? = null
        var landmarks: List<Link>? = null
        var loa: List<Link>? = null
        var loi: List<Link>? = null
        var lot: List<Link>? = null
        var lov: List<Link>? = null
        var processedResources: List<ProcessedResource>? = null
        var tocPositionList: List<Locator>? = null
        var pageListPositionList: List<Locator>? = null
        var blobData: BlobData? = null
        // A key that appears twice is read twice, and the later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "metadata": null throws here at once, while a missing key is only
                // caught after endObject.
                0 -> metadata = metadataAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("metadata", "metadata", reader)
                1 -> links = listOfLinkAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "links",
                    "links", reader
                )
                2 -> readingOrder = listOfLinkAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "readingOrder",
                    "readingOrder",
                    reader
                )
                // Optional list: an explicit null or a missing key both leave resources null in
                // the result.
                3 -> resources = nullableListOfLinkAdapter.fromJson(reader)
                4 -> toc = listOfLinkAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "toc",
                    "toc",
                    reader
                )
                5 -> pageList = nullableListOfLinkAdapter.fromJson(reader)
                6 -> landmarks = nullableListOfLinkAdapter.fromJson(reader)
                7 -> loa = nullableListOfLinkAdapter.fromJson(reader)
                8 -> loi = nullableListOfLinkAdapter.fromJson(reader)
                9 -> lot = nullableListOfLinkAdapter.fromJson(reader)
                10 -> lov = nullableListOfLinkAdapter.fromJson(reader)
                11 -> processedResources = nullableListOfProcessedResourceAdapter.fromJson(reader)
                12 -> tocPositionList = nullableListOfLocatorAdapter.fromJson(reader)
                13 -> pageListPositionList = nullableListOfLocatorAdapter.fromJson(reader)
                14 -> blobData = nullableBlobDataAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so skipName removes it and
                    // skipValue then drops the whole value, nested arrays and objects included.
                    reader.skipValue()
                }
            }
        }
        // Closing the object first means the missing-property errors below are raised only after a
        // complete, well-formed object has been consumed.
        reader.endObject()
        // For example {"links":[],"readingOrder":[],"toc":[]} reaches here with metadata still
        // null and throws, even though the other required keys are present.
        if (metadata == null)
            throw Util.missingProperty("metadata", "metadata", reader)
        if (links == null)
            throw Util.missingProperty("links", "links", reader)
        if (readingOrder == null)
            throw Util.missingProperty("readingOrder", "readingOrder", reader)
        if (toc == null)
            throw Util.missingProperty("toc", "toc", reader)
        return Publication(
            metadata = metadata,
            links = links,
            readingOrder = readingOrder,
            resources = resources,
            toc = toc,
            pageList = pageList,
            landmarks = landmarks,
            loa = loa,
            loi = loi,
            lot = lot,
            lov = lov,
            processedResources = processedResources,
            tocPositionList = tocPositionList,
            pageListPositionList = pageListPositionList,
            blobData = blobData
        )
    }

    /**
     * Only a non-null Publication is accepted; a nullable value has to go through a nullSafe
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: Publication?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Keys are written in this fixed order regardless of the order they were read in.
        writer.beginObject()
        writer.name("metadata")
        metadataAdapter.toJson(writer, value_.metadata)
        writer.name("links")
        listOfLinkAdapter.toJson(writer, value_.links)
        writer.name("readingOrder")
        listOfLinkAdapter.toJson(writer, value_.readingOrder)
        // Optional fields are always named and passed to their adapter, even when the value is
        // null.
        writer.name("resources")
        nullableListOfLinkAdapter.toJson(writer, value_.resources)
        writer.name("toc")
        listOfLinkAdapter.toJson(writer, value_.toc)
        writer.name("pageList")
        nullableListOfLinkAdapter.toJson(writer, value_.pageList)
        writer.name("landmarks")
        nullableListOfLinkAdapter.toJson(writer, value_.landmarks)
        writer.name("loa")
        nullableListOfLinkAdapter.toJson(writer, value_.loa)
        writer.name("loi")
        nullableListOfLinkAdapter.toJson(writer, value_.loi)
        writer.name("lot")
        nullableListOfLinkAdapter.toJson(writer, value_.lot)
        writer.name("lov")
        nullableListOfLinkAdapter.toJson(writer, value_.lov)
        // Keys 11 to 14 carry the "fp:" prefix both here and in options, so the two directions
        // stay symmetric.
        writer.name("fp:processedResources")
        nullableListOfProcessedResourceAdapter.toJson(writer, value_.processedResources)
        writer.name("fp:tocPositionList")
        nullableListOfLocatorAdapter.toJson(writer, value_.tocPositionList)
        writer.name("fp:pageListPositionList")
        nullableListOfLocatorAdapter.toJson(writer, value_.pageListPositionList)
        writer.name("fp:blobData")
        nullableBlobDataAdapter.toJson(writer, value_.blobData)
        writer.endObject()
    }

    override fun toString(): String {
        // 33 is exactly the length of "GeneratedJsonAdapter(Publication)": 21 + 11 + 1.
        return buildString(33) { append("GeneratedJsonAdapter(Publication)") }
    }
}
