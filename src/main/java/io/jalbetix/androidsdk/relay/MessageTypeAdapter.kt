/*
 * Maps MessageType to and from its integer value for Moshi.
 */
package io.jalbetix.androidsdk.relay

import app.relay.MessageType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class MessageTypeAdapter {
    /**
     * An int that matches no constant throws NoSuchElementException.
     */
    @FromJson
    fun fromJson(value: Int): MessageType = MessageType.values().first { it.value == value }
    @ToJson
    fun toJson(messageType: MessageType): Int = messageType.value
}
