/*
 * One relay message: a required type and path, plus an optional id, value and argument list, each
 * defaulting to null.
 */
package io.jalbetix.androidsdk.relay

import app.relay.MessageType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class Message(

    val id: String? = null,

    val type: MessageType,

    val path: List<String>,

    val value: WireValue? = null,

    val argumentList: List<WireValue>? = null

)
