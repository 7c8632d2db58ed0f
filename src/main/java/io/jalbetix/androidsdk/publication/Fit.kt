package io.jalbetix.androidsdk.publication

import com.squareup.moshi.Json

/** The presentation hint "fit" of a publication's metadata, as its manifest writes it. */
enum class Fit {
    @Json(name = "contain") CONTAIN,
    @Json(name = "cover") COVER,
    @Json(name = "width") WIDTH,
    @Json(name = "height") HEIGHT
}
