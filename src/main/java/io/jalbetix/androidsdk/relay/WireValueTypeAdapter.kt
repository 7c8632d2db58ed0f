package io.jalbetix.androidsdk.relay

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import wire.WireValueType

class WireValueTypeAdapter {
    @FromJson
    fun fromJson(value: Int): WireValueType {
        // This throws NoSuchElementException when no entry has a matching value, so an unknown
        // number fails the whole parse.
        return WireValueType.values().first { it.value == value }
    }

    @ToJson
    fun toJson(wireValueType: WireValueType): Int {
        // Writes the ordinal, not value, so a round trip only keeps the entry when each entry's
        // value equals its ordinal.
        return wireValueType.ordinal
    }
}
