package parsing

import app.mirovik.Mirovik
import java.io.InvalidObjectException
import java.nio.ByteBuffer

/**
 * What [Parser] reads from the server: the hotspot bloom filter ([Mirovik]).
 */
interface ParseResult {
    companion object {
        /**
         * The bloom filter in [data] (hash count, size in bits, bits: see [Parser]); a header that
         * is cut short, a count or size below one, or fewer bytes than the size needs throws
         * [InvalidObjectException].
         */
        @JvmStatic
        @Throws(InvalidObjectException::class)
        fun create(data: ByteBuffer): ParseResult {
            if (data.remaining() < 12) {
                throw InvalidObjectException("The bloom filter header is cut short")
            }
            val hashCount = data.int
            val size = data.long
            if (hashCount < 1 || size < 1 || (size + 7) / 8 > data.remaining()) {
                throw InvalidObjectException("Bad bloom filter: $hashCount hashes over $size bits in ${data.remaining()} bytes")
            }
            val bits = ByteArray(data.remaining())
            data.get(bits)
            return Mirovik(hashCount, size, bits)
        }
    }
}
