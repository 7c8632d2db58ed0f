package listeners

import android.media.MediaMetadataRetriever
import android.os.Handler
import logging.Logger2

/**
 * Reads the duration of an audio track that the media player could not tell yet (a stream still
 * buffering), off the main thread, and reports it on [handler]'s thread unless cancelled first.
 */
class PlaybackObserver(
    private val url: String,
    private val handler: Handler,
    private val callback: (Long) -> Unit
) : Thread("PlaybackObserver") {
    @Volatile
    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    override fun run() {
        val retriever = MediaMetadataRetriever()
        val duration = try {
            retriever.setDataSource(url, HashMap())
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
        } catch (e: Exception) {
            Logger2.d(e)
            null
        } finally {
            retriever.release()
        }
        if (duration != null && !cancelled) {
            handler.post { if (!cancelled) callback(duration) }
        }
    }
}
