package parsing

import android.util.Base64
import java.io.InvalidObjectException
import java.nio.ByteBuffer

/**
 * Reads the hotspot bloom filter text the server sends in the "bf" element of its
 * "get-bloom-filter" reply. The text is Base64 of, in network (big-endian) order:
 * the hash count (int32), the filter's size in bits (int64), then the bits, eight per byte,
 * bit i in byte i shr 3 at position i % 8 (as HotspotManager probes them).
 * A text that is missing or not Base64 throws [InvalidObjectException].
 */
object Parser {
    @JvmStatic
    @Throws(InvalidObjectException::class)
    fun parse(text: String?): ByteBuffer {
        if (text.isNullOrBlank()) {
            throw InvalidObjectException("The bloom filter text is empty")
        }
        return try {
            ByteBuffer.wrap(Base64.decode(text.trim(), Base64.DEFAULT))
        } catch (e: IllegalArgumentException) {
            throw InvalidObjectException("The bloom filter text is not Base64: " + e.message)
        }
    }
}
