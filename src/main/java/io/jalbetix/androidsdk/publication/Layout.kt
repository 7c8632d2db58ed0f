package io.jalbetix.androidsdk.publication

import com.squareup.moshi.Json

/** The presentation hint "layout" of a publication's metadata, as its manifest writes it. */
enum class Layout {
    @Json(name = "fixed") FIXED,
    @Json(name = "reflowable") REFLOWABLE
}
