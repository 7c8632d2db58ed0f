package app.geo

/**
 * A geohash cell: [bits] holds the interleaved longitude/latitude bisections (longitude first),
 * [significantBits] how many of them are set. While a hash is built bit by bit the bits are right
 * aligned; once built (as [fromArrays] returns it, or after the caller shifts them) they are left
 * aligned in the 64-bit word, which [bitsArray], [lengthsArray] and [toHashString] read.
 */
class GeoHash(var bits: Long) {

    var significantBits: Int = 0

    /** The cell's corners, set by [fillBounds]. */
    var bounds: Bounds = Bounds(0.0, 0.0, 0.0, 0.0)

    class Bounds(
        val southWestLat: Double,
        val southWestLng: Double,
        val northEastLat: Double,
        val northEastLng: Double
    )

    fun addOnBitToEnd() {
        significantBits++
        bits = (bits shl 1) or 1L
    }

    fun addOffBitToEnd() {
        significantBits++
        bits = bits shl 1
    }

    /** The latitude bisections (the odd bits), right aligned: {value, number of bits}. */
    val bitsArray: LongArray
        get() = extract(1)

    /** The longitude bisections (the even bits), right aligned: {value, number of bits}. */
    val lengthsArray: LongArray
        get() = extract(0)

    private fun extract(start: Int): LongArray {
        var value = 0L
        var count = 0L
        var i = start
        while (i < significantBits) {
            value = (value shl 1) or ((bits ushr (63 - i)) and 1L)
            count++
            i += 2
        }
        return longArrayOf(value, count)
    }

    /** The base-32 geohash text of the left-aligned bits, one character per five bits. */
    fun toHashString(): String {
        val text = StringBuilder()
        for (i in 0 until significantBits / 5) {
            text.append(BASE32[((bits ushr (59 - 5 * i)) and 0x1fL).toInt()])
        }
        return text.toString()
    }

    companion object {
        private const val BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz"

        /** Sets the cell's corners from the latitude and longitude ranges left by the bisections. */
        @JvmStatic
        fun fillBounds(hash: GeoHash, latitudeRange: DoubleArray, longitudeRange: DoubleArray) {
            hash.bounds = Bounds(latitudeRange[0], longitudeRange[0], latitudeRange[1], longitudeRange[1])
        }

        /**
         * Builds the left-aligned hash whose latitude and longitude bisections are the given
         * {value, number of bits} pairs, with its bounds.
         */
        @JvmStatic
        fun fromArrays(latitudeBits: LongArray, longitudeBits: LongArray): GeoHash {
            val hash = GeoHash(0)
            val latitudeRange = doubleArrayOf(-90.0, 90.0)
            val longitudeRange = doubleArrayOf(-180.0, 180.0)
            var latitudeLeft = latitudeBits[1].toInt()
            var longitudeLeft = longitudeBits[1].toInt()
            val total = latitudeLeft + longitudeLeft
            for (i in 0 until total) {
                val on: Boolean
                val range: DoubleArray
                if (i % 2 == 0) {
                    longitudeLeft--
                    on = ((longitudeBits[0] ushr longitudeLeft) and 1L) != 0L
                    range = longitudeRange
                } else {
                    latitudeLeft--
                    on = ((latitudeBits[0] ushr latitudeLeft) and 1L) != 0L
                    range = latitudeRange
                }
                val mid = (range[0] + range[1]) / 2
                if (on) {
                    hash.addOnBitToEnd()
                    range[0] = mid
                } else {
                    hash.addOffBitToEnd()
                    range[1] = mid
                }
            }
            fillBounds(hash, latitudeRange, longitudeRange)
            if (total > 0) {
                hash.bits = hash.bits shl (64 - total)
            }
            return hash
        }
    }
}
