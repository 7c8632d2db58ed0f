package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

/** A page label (the printed page number) visible on the screen, and the resource it is in. */
@JsonClass(generateAdapter = true)
data class PageLabelInfo(val label: String, val href: String? = null)
