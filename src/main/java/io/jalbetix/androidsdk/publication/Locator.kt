package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

/**
 * A point in a publication: the resource it falls in and where in it. Moshi reads it through
 * LocatorJsonAdapter; only href is required.
 */
@JsonClass(generateAdapter = true)
data class Locator(
    val href: String,
    val type: String? = null,
    val title: String? = null,
    val locations: Location? = null,
    val text: Text? = null,
    val resourceSize: Int? = null,
    val publicationSize: Int? = null
)
