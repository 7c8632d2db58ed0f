package app.core

import java.io.ByteArrayOutputStream
import java.io.InputStream

object StreamUtils {
    /**
     * Reads the stream to its end and closes it; the bytes read are returned in a buffer whose
     * toString() gives them as text.
     */
    @JvmStatic
    fun readFully(input: InputStream): ByteArrayOutputStream {
        val out = ByteArrayOutputStream()
        input.use { it.copyTo(out) }
        return out
    }
}
