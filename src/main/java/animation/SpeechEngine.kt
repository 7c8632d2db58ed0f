/*
 * Drives Android TextToSpeech through a queue of sentences, one at a time, while a ReadingSession
 * times the words. Construction picks the locale and pace model and starts the engine.
 * TtsInitListener counts initLatch down once setup succeeds, and until then resume and speakNext
 * do nothing. After each utterance TtsProgressListener advances currentIndex and calls speakNext,
 * and its range callbacks feed the session.
 */
package animation

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import speech.playback.TextToSpeechEngine
import java.util.Locale
import java.util.concurrent.CountDownLatch

class SpeechEngine(
        val context: Context,
        language: String,
        val speechRate: Int,
        val isSystemDefault: Boolean,
        callback: TextToSpeechEngine.Callback?
) {

    /**
     * The callback is stored as PlaybackCallback and cast back to TextToSpeechEngine.Callback
     * where used. A null callback turns off every notification.
     */
    internal val callback: PlaybackCallback? = callback
    internal var initialRate = speechRate
    internal val queue = mutableListOf<String>()
    lateinit var _textToSpeechObject: TextToSpeech
    internal val initLatch = CountDownLatch(1)
    internal val session: ReadingSession
    internal val utteranceParams = Bundle()
    internal var locale: Locale? = when {
        isSystemDefault || TextUtils.isEmpty(language) -> Locale.ENGLISH
        else -> Locale(language)
    }
    /**
     * The system default TTS rate as a multiplier, 100 (1.0) when unset. TtsInitListener
     * multiplies it by speechRate / 100.
     */
    internal val defaultRate = Settings.Secure
            .getInt(context.contentResolver, Settings.Secure.TTS_DEFAULT_RATE, 100) / 100f
    internal var currentIndex = 0
    internal var utteranceId: String? = null
    internal var stopped = false
    internal var speaking = false

    init {
        val languageToCheck = locale?.language ?: Locale.ENGLISH.language
        // A speechRate that matches no AnimationSpeed value falls back to REGULAR for the model
        // key and speed factor.
        val speed = AnimationSpeed.values().find {
            it.value == speechRate } ?: AnimationSpeed.REGULAR
        val sharedPreferences = context.getSharedPreferences("model_image", Context.MODE_PRIVATE)
        val model = PaceModel(languageToCheck, speed, sharedPreferences)
        session = ReadingSession()
        session.setModel(model)
        _textToSpeechObject = TextToSpeech(context, TtsInitListener(this), "com.google.android.tts")
        _textToSpeechObject.setOnUtteranceProgressListener(TtsProgressListener(this))
    }

    fun resume() {
        stopped = false
        if (session.pausedAt != 0L) {
            // If pausedAt held the moment of pausing, it becomes the pause length, which
            // onRangeStart takes out of the next word's elapsed time.
            session.pausedAt = System.currentTimeMillis() - session.pausedAt
        }
        if (initLatch.count == 0L) {
            speakNext()
        }
    }

    fun speakNext() {
        if (queue.isNotEmpty() && !stopped && initLatch.count == 0L) {
            val text = queue[currentIndex]
            // recordSentence runs before speaking, so samples from the previous sentence are
            // folded in and the estimate starts at this one.
            session.pauseMillis = 0L
            session.recordSentence(currentIndex)
            (callback as TextToSpeechEngine.Callback?)?.onNextUtterance()
            // QUEUE_FLUSH drops anything the engine still has queued. Pause markers play as
            // silence of the same length estimateDuration assumes.
            when (text) {
                "<paragraph_pause>" ->
                    _textToSpeechObject.playSilentUtterance(250L, TextToSpeech.QUEUE_FLUSH, utteranceId)
                "<article_pause>" ->
                    _textToSpeechObject.playSilentUtterance(2000L, TextToSpeech.QUEUE_FLUSH, utteranceId)
                else ->
                    _textToSpeechObject.speak(text, TextToSpeech.QUEUE_FLUSH, utteranceParams, utteranceId)
            }
            speaking = true
        }
    }

    fun shutdown() {
        _textToSpeechObject.shutdown()
    }

    fun stopSpeaking() {
        speaking = false
        _textToSpeechObject.stop()
    }

    interface PlaybackCallback
}
