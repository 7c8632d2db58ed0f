/*
 * Runs one of two blocking jobs chosen by type. Type 0 registers the device through an
 * AuthorizationManager. Any other type waits for an audio URL to become reachable and returns the
 * duration from its media metadata.
 */
package app.handlers

import android.media.MediaMetadataRetriever
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.concurrent.Callable

class MediaDurationTask(val type: Int, val source: Any) : Callable<Any?> {
    @Throws(IOException::class, InterruptedException::class)
    override fun call(): Any? {
        when (this.type) {
            0 -> {
                // Uses config.serviceName, not the default name that getDefaultService passes.
                val manager = this.source as AuthorizationManager
                return manager.registerDevice(
                    null,
                    manager.config.serviceName
                )
            }
            else -> {
                val audioUrl = this.source as String
                var delay: Long = 1000
                // poll until the file is available, backing off up to five seconds
                while (true) {
                    val urlConnection: HttpURLConnection =
                        URL(audioUrl).openConnection() as HttpURLConnection
                    urlConnection.requestMethod = "HEAD"
                    val ready = try {
                        // Ready needs HTTP 200 and a positive length; an unknown length of -1
                        // counts as not ready.
                        urlConnection.responseCode == HttpURLConnection.HTTP_OK && urlConnection.contentLength > 0
                    } finally {
                        urlConnection.disconnect()
                    }
                    if (!ready) {
                        // The delay doubles before each sleep and is capped, so the waits run
                        // 2000, 4000, 5000, 5000 ms and so on, with no limit on attempts.
                        delay = java.lang.Math.min(delay * 2, 5000)
                        java.lang.Thread.sleep(delay)
                    } else {
                        val retriever = MediaMetadataRetriever()
                        try {
                            retriever.setDataSource(audioUrl, HashMap<String, String>())
                            val time: String? =
                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            // The duration is in milliseconds, or null when the file carries none.
                            return time?.toLong()
                        } finally {
                            retriever.release()
                        }
                    }
                }
            }
        }
    }
}
