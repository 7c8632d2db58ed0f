/*
 * A subject with a required localized name and optional sort key, code, scheme and links.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Subject(
    val name: LocalizedString,
    val sortAs: String?,
    val code: String?,
    val scheme: String?,
    val links: List<Link>?
)
