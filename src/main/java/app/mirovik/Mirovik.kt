package app.mirovik

import parsing.ParseResult

/**
 * The hotspot bloom filter the server sends ("get-bloom-filter"): [size] bits packed eight per
 * byte in [bits], each key probed [hashCount] times (HotspotManager's Wi-Fi scan).
 */
class Mirovik(
    @JvmField val hashCount: Int,
    @JvmField val size: Long,
    @JvmField val bits: ByteArray
) : ParseResult
