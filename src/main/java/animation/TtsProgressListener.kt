/*
 * Reacts to TextToSpeech progress. onDone moves to the next queue item or reports the end, and
 * onRangeStart times each spoken word into the ReadingSession.
 */
package animation

import android.os.Message
import android.speech.tts.UtteranceProgressListener
import speech.playback.TextToSpeechEngine
import kotlin.math.max

internal class TtsProgressListener(val engine: SpeechEngine) :
        UtteranceProgressListener() {
    override fun onStart(utteranceId: String) {}

    override fun onDone(utteranceId: String) {
        // The index only advances while speaking, which stopSpeaking clears.
        if (engine.speaking) {
            engine.currentIndex++
        }
        engine.session.currentIndex = engine.currentIndex
        if (!engine.stopped) {
            if (engine.currentIndex == engine.queue.size && engine.speaking) {
                engine.callback?.let {
                    // whole queue spoken
                    (it as TextToSpeechEngine.Callback).engine.handler.sendMessage(Message.obtain(null, 102))
                }
            } else {
                engine.speakNext()
            }
        }
    }

    override fun onError(utteranceId: String) {}

    override fun onRangeStart(utteranceId: String, start: Int, end: Int, frame: Int) {
        super.onRangeStart(utteranceId, start, end, frame)
        val session = engine.session
        val now = System.currentTimeMillis()
        // Time since the previous range start, minus any pause length resume left in pausedAt.
        // Clearing pausedAt makes it count once.
        val elapsed = now - (session.lastStartMillis + session.pausedAt)
        session.pausedAt = 0
        // After punctuation, 300 ms is taken off as the pause: 520 ms elapsed gives 220, never
        // below 0. adjustedElapsed instead adds the unreduced elapsed time scaled by speedFactor.
        val duration = max(elapsed - (if (session.inPause) 300 else 0), 0L)
        session.adjustedElapsed += (elapsed * (session.model?.speedFactor ?: 1.0)).toInt()
        session.pauseMillis += duration
        session.lastStartMillis = now
        session.durationsByWord.let { durations ->
            session.ratioSamples.let { ratios ->
                with(session.currentWord) {
                    if (!durations.containsKey(this)) {
                        durations[this] = mutableListOf(duration.toDouble())
                        ratios[this] = mutableListOf(duration.toDouble())
                    } else {
                        durations[this]?.add(duration.toDouble())
                        ratios[this]?.add(duration.toDouble())
                    }
                }
            }
        }
        val text = session.sentences[session.currentIndex]
        // end is clamped to the last index. The character at wordEnd is left out of the word and
        // tested as punctuation, so "you." with end 4 gives "you" and inPause true.
        val wordEnd = if (end < text.length) end else text.length - 1
        session.currentWord = text.substring(start, wordEnd)
        session.inPause = session.punctuation.contains(text[wordEnd])
    }
}
