package io.jalbetix.androidsdk.publication

import com.squareup.moshi.Json

/** The presentation hint "overflow" of a publication's metadata, as its manifest writes it. */
enum class Overflow {
    @Json(name = "auto") AUTO,
    @Json(name = "clipped") CLIPPED,
    @Json(name = "paginated") PAGINATED,
    @Json(name = "scrolled") SCROLLED
}
