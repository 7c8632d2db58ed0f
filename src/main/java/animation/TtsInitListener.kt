/*
 * Finishes TextToSpeech setup. On failure it pauses the callback's engine, posts a message and
 * shuts down. On success it sets the language and rate, opens initLatch and resumes unless
 * stopped.
 */
package animation

import android.os.Message
import android.speech.tts.TextToSpeech
import speech.playback.TextToSpeechEngine
import timber.log.Timber

internal class TtsInitListener(val engine: SpeechEngine) :
        TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        if (status != TextToSpeech.SUCCESS) {
            engine.callback?.let {
                with((it as TextToSpeechEngine.Callback).engine) {
                    pause()
                    // init error
                    handler.sendMessage(Message.obtain(null, 103))
                }
            }
            engine.shutdown()
            return
        }
        // An exception from setLanguage counts as an unsupported language.
        val setLanguageResult = try {
            engine._textToSpeechObject.setLanguage(engine.locale)
        } catch (t: Throwable) {
            Timber.d(t)
            TextToSpeech.LANG_NOT_SUPPORTED
        }
        // In system-default mode, missing or unsupported language data is tolerated.
        if (!engine.isSystemDefault && (setLanguageResult == TextToSpeech.LANG_MISSING_DATA || setLanguageResult == TextToSpeech.LANG_NOT_SUPPORTED)) {
            engine.shutdown()
            engine.callback?.let {
                with((it as TextToSpeechEngine.Callback).engine) {
                    pause()
                    // language unavailable
                    handler.sendMessage(Message.obtain(null, 104))
                }
            }
            return
        }
        // A system rate of 150 (1.5) with speechRate 80 gives 1.2.
        val normalRate = engine.run { defaultRate * 1f * speechRate / 100 }
        with(engine._textToSpeechObject) {
            setSpeechRate(normalRate)
            stop()
        }
        // The latch must open before resume, because speakNext does nothing while its count is
        // nonzero.
        engine.initLatch.countDown()
        if (!engine.stopped) {
            engine.resume()
        }
    }
}
