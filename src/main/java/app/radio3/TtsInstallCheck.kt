/*
 * Ignoring its Boolean argument, starts the TTS data check activity for a result with request code
 * 10002, logging any thrown error.
 */
package app.radio3

import android.content.Intent
import logging.Logger2

class TtsInstallCheck(val fragment: RadioFragment) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        try {
            Intent("android.speech.tts.engine.CHECK_TTS_DATA").also {
                fragment.startActivityForResult(it, 10002)
            }
        } catch (error: Throwable) {
            Logger2.error(error)
        }
    }
}
