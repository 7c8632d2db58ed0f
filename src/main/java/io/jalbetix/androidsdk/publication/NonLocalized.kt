/*
 * A LocalizedString subtype that holds one string in its value property.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NonLocalized(val value: String) : LocalizedString()
