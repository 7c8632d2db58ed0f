/*
 * Carries one typed wire value, with an optional id and name defaulting to null.
 */
package io.jalbetix.androidsdk.relay

import app.relay.WireType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class WireValue(

    val id: String? = null,

    val type: WireType,

    val value: Any?,

    val name: String? = null

)
