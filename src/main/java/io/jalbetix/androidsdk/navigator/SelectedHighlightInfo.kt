package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

/** What the page reports when highlights are tapped: where, and which highlights lie there. */
@JsonClass(generateAdapter = true)
data class SelectedHighlightInfo(val touchPoint: Rect, val highlights: List<Highlight>)
