package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass
import io.jalbetix.androidsdk.publication.Locator

/** One highlight of Navigator.addHighlights: the same values addHighlight takes one by one. */
@JsonClass(generateAdapter = true)
data class NewHighlightInfo(
    val id: String,
    val start: Locator,
    val end: Locator,
    val color: String,
    val duration: Int = 0
)
