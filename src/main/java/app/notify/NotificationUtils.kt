/*
 * Static helpers for the Notifier event bus and for reading a zip archive's manifest entry. post
 * delivers one NotifyEvent to the subscribers of a name, and clearListeners drops that name's
 * subscriber list. readManifest decodes the manifest's second line with ManifestDecoder, logging
 * failures through Logger2 and returning null.
 */
package app.notify

import logging.Logger2
import notifier.Notifier
import notifier.NotifyEvent
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.zip.ZipFile

object NotificationUtils {

    @JvmStatic
    fun post(notif:String, value:Any?) {
        // Copies the map and the list first, so a listener that subscribes or unsubscribes during
        // delivery does not disturb this loop.
        val listeners = Notifier.subscribers.toMap().get(notif)?.toList()
        if (listeners != null) {
            val event = NotifyEvent().apply {
                this.value = value
                this.eventName = notif
            }
            for (listener in listeners) {
                listener(event)
            }
            event.value = null
        } else {
            println("NO LISTENERS FOR EVENT '$notif'")
        }
    }

    @JvmStatic
    fun readManifest(file: ZipFile?): ByteArray?{
        file ?: return null

        val entry = file.getEntry("manifest") ?: return null

        val buf = try {
            BufferedReader(InputStreamReader(file.getInputStream(entry)))
        } catch (e: Exception) {
            Logger2.log(e)
            return null
        }
        // Stays null if reading or decoding throws, so callers get null for a malformed manifest
        // as well as a missing one.
        var out: ByteArray? = null
        try {
            buf.readLine()
            val ls = buf.readLine()
            // the decoding key is built from two slices of the second line
            val code = ls.substring(3, 5) + ls.substring(12, 18)
            val decoder = ManifestDecoder(code.toByteArray(Charset.defaultCharset()))
            out = ByteArray(ls.length)
            decoder.decode(0, out.size, ls.toByteArray(Charset.defaultCharset()), out)
        } catch (e: Exception) {
            Logger2.log(e)
        } finally {
            try {
                buf.close()
            } catch (io: IOException) {
                Logger2.log(io)
            }
        }
        return out
    }

    @JvmStatic
    fun clearListeners(notif: String) {
        val listeners = Notifier.subscribers.toMap().get(notif)
        if (listeners != null && listeners.isNotEmpty()) {
            Notifier.subscribers.remove(notif)?.clear()
        }
    }
}
