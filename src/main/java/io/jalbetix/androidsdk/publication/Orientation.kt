package io.jalbetix.androidsdk.publication

import com.squareup.moshi.Json

/** The presentation hint "orientation" of a publication's metadata, as its manifest writes it. */
enum class Orientation {
    @Json(name = "auto") AUTO,
    @Json(name = "landscape") LANDSCAPE,
    @Json(name = "portrait") PORTRAIT
}
