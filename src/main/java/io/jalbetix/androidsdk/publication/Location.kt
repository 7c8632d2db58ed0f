package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

/**
 * Where a locator points: its absolute position in the publication's text and the position
 * relative to the start of its resource.
 */
@JsonClass(generateAdapter = true)
data class Location(
    val position: Int? = null,
    val relativePosition: Int? = null
)
