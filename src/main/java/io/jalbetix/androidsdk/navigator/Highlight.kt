package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

/** A highlight that the reader touched: the id it was added with and its colour. */
@JsonClass(generateAdapter = true)
data class Highlight(val id: String, val color: String? = null)
