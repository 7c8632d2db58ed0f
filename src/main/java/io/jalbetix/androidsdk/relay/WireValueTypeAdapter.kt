package io.jalbetix.androidsdk.relay

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.relay.WireType

class WireValueTypeAdapter {
    @FromJson
    fun fromJson(value: Int): WireType {
        // This throws NoSuchElementException when no entry has a matching value, so an unknown
        // number fails the whole parse.
        return WireType.values().first { it.value == value }
    }

    @ToJson
    fun toJson(wireValueType: WireType): Int {
        // Writes value, matching what fromJson reads, so a round trip keeps the entry.
        return wireValueType.value
    }
}
