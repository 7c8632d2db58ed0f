/*
 * Reads an article's text aloud through SpeechEngine, behind the same PlaybackEngine calls that
 * ArticlePlayer serves. configure must run first, because it creates the lateinit engine with the
 * saved rate. initialize splits the headline and body into sentence utterances, separated by pause
 * markers, in engine.queue and loads them into the reading session. Position and duration are
 * estimates from the session's PaceModel, not audio time. seekTo turns a target time into a
 * sentence index by adding up estimated sentence durations. Callback reports progress to the
 * handler as message 106, and initialize sends 105 once text is loaded.
 */
package speech.playback

import android.content.Context
import android.os.Handler
import android.os.Message
import animation.AnimationSpeed
import animation.PaceModel
import animation.ReadingSession
import animation.SpeechEngine
import animation.TextStats
import app.di.AppContext
import app.article.model.ArticleItem
import java.text.BreakIterator
import java.util.Locale
import java.util.UUID
import kotlin.math.abs

class TextToSpeechEngine(
    internal val handler: Handler
) : PlaybackEngine {
    /**
     * Any call before configure throws UninitializedPropertyAccessException.
     */
    lateinit var engine: SpeechEngine

    override fun stop() {
        // The queue and index are cleared before shutdown, so a later resume has nothing left to
        // speak.
        engine.stopSpeaking()
        engine.queue.clear()
        engine.currentIndex = 0
        engine.stopSpeaking()
        engine.shutdown()
    }

    override fun getDuration(): Long {
        val s = engine.session
        // Estimated total reading time from the session; 0 when no session exists.
        return s?.estimatedDuration?.toLong() ?: 0L
    }

    override fun getState(): Int = engine.initialRate

    /**
     * Follows the engine's stopped flag, not whether speech is sounding at this moment.
     */
    override fun isRunning(): Boolean = !engine.stopped

    override fun setState(speed: Int) {
        engine.initialRate = speed

        val session = engine.session
        val lang = engine.locale?.language ?: Locale.ENGLISH.language
        // Picks the AnimationSpeed whose value equals the percentage, falling back to REGULAR for
        // a rate with no matching tier. The PaceModel is rebuilt so that later duration estimates
        // follow the new rate.
        val speedTier = AnimationSpeed.values().firstOrNull { it.getValue() == speed }
            ?: AnimationSpeed.REGULAR
        val prefs = engine.context.getSharedPreferences("model_image", Context.MODE_PRIVATE)
        val model = PaceModel(lang, speedTier, prefs)
        session?.setModel(model)
        session?.recordSentence(engine.currentIndex)
        (engine.callback as Callback?)?.onProgress()

        // Engine rate is speed × defaultRate / 100. For example, 150 with a defaultRate of 1.0
        // gives 1.5.
        engine._textToSpeechObject.setSpeechRate(speed * engine.defaultRate / 100f)

        // Stop and resume so the new rate takes effect.
        engine.stopped = true
        session?.pausedAt = System.currentTimeMillis()
        engine.stopSpeaking()
        engine.resume()
    }

    override fun initialize(baseContext: Context, article: ArticleItem) {
        // The locale is built from the inner article's shortTitle, or from "en" when there is
        // none.
        engine.locale = Locale(article.article?.shortTitle ?: "en")
        val tt = engine._textToSpeechObject
        tt.language = engine.locale

        val session = engine.session
        val lang = engine.locale?.language ?: Locale.ENGLISH.language
        val speedTier = AnimationSpeed.values().firstOrNull { it.getValue() == engine.initialRate }
            ?: AnimationSpeed.REGULAR
        val prefs = engine.context.getSharedPreferences("model_image", Context.MODE_PRIVATE)
        val model = PaceModel(lang, speedTier, prefs)
        session?.setModel(model)
        session?.recordSentence(engine.currentIndex)
        (engine.callback as Callback?)?.onProgress()

        // Load and split text into utterances.
        val a = article.article!!
        engine.currentIndex = 0
        val q = engine.queue

        q.clear()
        // Queue order is the article pause, the headline when present, a paragraph pause, then
        // each paragraph's sentences followed by a paragraph pause. A body of two paragraphs with
        // 2 and 1 sentences gives 8 entries.
        q.add("<article_pause>")

        val headline = a.getHeadline(true)
        if (headline != null) {
            val headlineText = headline.text
            if (headlineText != null) {
                q.add(headlineText)
            }
        }

        q.add("<paragraph_pause>")

        val iterator = BreakIterator.getSentenceInstance(engine.locale)
        // Utterance id falls back from sourceId to fallbackName to a random UUID.
        engine.utteranceId =
            a.sourceId ?: a.fallbackName
                    ?: UUID.randomUUID().toString()

        // collectText gives the paragraphs as a raw list of strings.
        @Suppress("UNCHECKED_CAST")
        val bodyText = a.collectText(true, true, false) as List<String>

        // Each paragraph is treated as a String, so a non-String element fails with
        // ClassCastException here.
        for (p in bodyText) {
            iterator.setText(p)

            // first() gives 0, and each next() gives the end of the following sentence until DONE
            // (-1). Each [s, e) slice keeps its trailing space, so "Hi. Bye." yields "Hi. " and
            // "Bye.". An empty paragraph adds only its pause.
            var s = iterator.first()
            var e = iterator.next()

            while (e != -1) {
                val ss = p.substring(s, e)
                q.add(ss)
                s = e
                e = iterator.next()
            }

            q.add("<paragraph_pause>")
        }

        // Load text into a new reading session.
        session?.apply {
            currentIndex = 0
            this.sentences = q

            // The start time is kept from an earlier load, while elapsed time and index go back to
            // the beginning.
            if (lastStartMillis == 0L) {
                lastStartMillis = System.currentTimeMillis()
            }

            adjustedElapsed = 0
            currentIndex = 0
        }
        session?.recordSentence(engine.currentIndex)

        // Restart.
        if (!engine.stopped) {
            // A stopped engine stays stopped with the new text loaded, and start() resumes it.
            engine.resume()
        }

        val msg = Message.obtain(null, 105)
        handler.sendMessage(msg)
    }

    override fun configure(
        context: Context,
        language: String,
        useCuda: Boolean
    ) {
        // A fresh engine is built on every call, with the rate from "playback_rate_v2" (default
        // 100).
        engine = SpeechEngine(context,
            language,
            AppContext.instance!!.getUserSettings().prefs.getInt(
                "playback_rate_v2",
                100
            ),
            useCuda, Callback())
    }

    override fun getPosition(): Long {
        val s = engine.session
        // Estimated elapsed reading time, not the audio position.
        return s?.adjustedElapsed?.toLong() ?: 0
    }

    override fun pause() {
        engine.stopped = true
        engine.session?.pausedAt = System.currentTimeMillis()
        engine.stopSpeaking()
    }

    override fun seekTo(position: Long) {
        // Speech is halted as in pause() before the index changes, and resumes at the end of this
        // method.
        engine.stopped = true
        engine.session?.pausedAt = System.currentTimeMillis()
        engine.stopSpeaking()

        // Without a model or ratios, the index stays at the session's current one.
        var index = -1

        val session = engine.session
        if (session != null) {
            index = session.currentIndex
            val model = session.model
            if (model != null) {
                val ratios = model.averagedRatios

                if (ratios != null) {
                    val elapsed = session.adjustedElapsed

                    if (position > elapsed) {
                        var seekOffset = 0

                        var preSeekDuration = 0L
                        var postSeekDuration = preSeekDuration


                        // Grows the offset one sentence at a time, estimating the span from the
                        // current sentence minus pauseMillis, until it reaches the target or the
                        // last sentence.
                        while (
                            elapsed + postSeekDuration < position &&
                            session.currentIndex + seekOffset < session.sentences.size - 1
                        ) {
                            seekOffset++

                            preSeekDuration = postSeekDuration

                            val estimated = session.currentIndex.let { idx ->
                                ReadingSession.estimateDuration(
                                    TextStats(
                                        session.sentences.subList(
                                            idx, idx + seekOffset).joinToString()
                                    ), ratios)
                            }

                            postSeekDuration = estimated - session.pauseMillis
                        }

                        seekOffset = Math.min(
                            seekOffset,
                            session.sentences.size - 1 - session.currentIndex)

                        // Keeps the nearer of the last two candidates. Example: with elapsed 10000
                        // and target 14000, spans of 3000 and 6000 give distances of 1000 and
                        // 2000, so the offset drops from 2 to 1.
                        if (abs(position - (elapsed + preSeekDuration)) < abs(position - (elapsed + postSeekDuration))) {
                            seekOffset--
                        }

                        index = session.currentIndex + seekOffset
                    } else {
                        var seekOffset = 0

                        var preSeekDuration = 0L
                        var postSeekDuration = preSeekDuration

                        // Mirror of the forward search: it walks back from the current sentence
                        // and stops at index 0.
                        while (elapsed - postSeekDuration > position && session.currentIndex + seekOffset > 0) {
                            seekOffset--

                            preSeekDuration = postSeekDuration

                            val estimated = session.currentIndex.let { idx ->
                                ReadingSession.estimateDuration(
                                    TextStats(
                                        session.sentences.subList(
                                            idx + seekOffset, idx).joinToString()
                                    ), ratios)
                            }

                            postSeekDuration = estimated - session.pauseMillis
                        }

                        // The seekOffset < 0 guard stops a forward step when the loop never ran.
                        if (seekOffset < 0 && Math.abs(position - (elapsed - preSeekDuration)) < Math.abs(
                                position - (elapsed - postSeekDuration)
                            )) {
                            seekOffset++
                        }

                        index = session.currentIndex + seekOffset
                    }
                }
            }
        } else {
            // Without a session, seeking always goes to the first sentence.
            index = 0
        }

        // If there is no model or no ratios, the index stays at the session's current index.
        engine.currentIndex = index

        if (session != null) {
            val s = Math.min(index, session.currentIndex)
            val e = Math.max(index, session.currentIndex)

            // The span between the old and new index is estimated again, to move adjustedElapsed
            // by that much. Equal indexes give an empty span and count as a rewind.
            val skipped = TextStats(session.sentences.subList(s, e).joinToString())
            val rewind = index <= session.currentIndex

            val rm = session.model

            if (rm != null) {
                val ratios = rm.averagedRatios
                if (ratios != null) {
                    val duration = ReadingSession.estimateDuration(skipped, ratios) - session.pauseMillis

                    // Landing on index 0 resets elapsed time exactly rather than subtracting,
                    // which keeps estimation error from building up at the start.
                    session.adjustedElapsed = if (index == 0)
                        0
                    else if (rewind)
                        session.adjustedElapsed - duration.toInt()
                    else
                        session.adjustedElapsed + duration.toInt()

                    session.recordSentence(index)
                }
            }
        }

        (engine.callback as Callback?)?.onProgress()
        // Speaking resumes from the new index even if the engine was paused before the seek.
        engine.resume()
    }

    override fun reset() {
        // Clears the utterances and index but leaves the session and its estimates as they are.
        engine.queue.clear()
        engine.currentIndex = 0
        engine.stopSpeaking()
    }

    override fun start() {
        // Resumes from engine.currentIndex, so the text loaded by initialize is spoken from where
        // it stopped.
        engine.resume()
    }

    /**
     * The speech engine's callback: reports progress (message 106) as each utterance starts, and
     * hands its listeners this engine's handler.
     */
    inner class Callback : SpeechEngine.PlaybackCallback {
        /**
         * Resolves to the enclosing TextToSpeechEngine, so holders of this callback can reach its
         * handler.
         */
        val engine: TextToSpeechEngine
            get() = this@TextToSpeechEngine

        fun onProgress() {
            handler.sendMessage(Message.obtain(null, 106))
        }

        fun onNextUtterance() {
            onProgress()
        }
    }
}
