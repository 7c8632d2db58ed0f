package io.jalbetix.androidsdk.publication

import com.squareup.moshi.Json

/** The presentation hint "spread" of a publication's metadata, as its manifest writes it. */
enum class Spread {
    @Json(name = "auto") AUTO,
    @Json(name = "both") BOTH,
    @Json(name = "none") NONE,
    @Json(name = "landscape") LANDSCAPE
}
