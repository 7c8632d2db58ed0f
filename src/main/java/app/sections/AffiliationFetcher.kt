package app.sections

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

/**
 * The radio's "becoming noisy" receiver: when the audio output is about to go to the speaker
 * (headphones unplugged), it runs [onNoisy], which pauses the playback.
 */
internal class AffiliationFetcher(private val onNoisy: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            onNoisy()
        }
    }
}
