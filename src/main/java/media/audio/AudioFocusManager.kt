package media.audio

import android.content.Context
import android.media.AudioManager

/**
 * Requests and gives up the audio focus for the radio's playback. While the focus is held, each
 * change of it (AudioManager.AUDIOFOCUS_*) goes to the listener through an AudioFocusForwarder.
 */
class AudioFocusManager {

    /** Told of each audio focus change. */
    interface Listener {
        fun onAudioFocusChange(focusChange: Int)
    }

    private var forwarder: AudioFocusForwarder? = null

    /**
     * Asks for the music stream's focus; true when it was granted. Asking again for the same
     * listener reuses its forwarder, so one abandonFocus releases it.
     */
    fun requestFocus(context: Context, listener: Listener): Boolean {
        val current = forwarder?.takeIf { it.delegate === listener } ?: AudioFocusForwarder(listener)
        forwarder = current
        @Suppress("DEPRECATION")
        val result = audioManager(context).requestAudioFocus(current, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /** Gives the focus back; does nothing when none was asked for. */
    fun abandonFocus(context: Context) {
        val current = forwarder ?: return
        @Suppress("DEPRECATION")
        audioManager(context).abandonAudioFocus(current)
        forwarder = null
    }

    private fun audioManager(context: Context): AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
}
