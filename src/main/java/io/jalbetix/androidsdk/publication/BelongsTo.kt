/*
 * Holds optional series and collection contributor lists; Moshi maps it through
 * BelongsToJsonAdapter.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BelongsTo(
    val series: List<Contributor>?,
    val collection: List<Contributor>?
)
