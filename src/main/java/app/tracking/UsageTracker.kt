package app.tracking

import analytics4.ReadingEvent
import analytics4.ReadingSession
import java.text.SimpleDateFormat
import java.util.Locale

class UsageTracker constructor(
    private val sender: StatisticsSender?,
    private val entity: ReadingSession?
) {
    var startTime = System.currentTimeMillis()

    /** When the reader last saw the user act (a tap, a page turn). */
    var lastInteraction: Long = 0
    /**
     * Read once on first use, so config changes after that do not affect this tracker.
     */
    private val maxIdleTime by lazy(TimeoutProvider)

    var currentFrame: ReadingEvent? = null

    private var accumulatedMillis: Long = 0
    var pauseStartMillis: Long = 0

    fun finishFrame() {
        currentFrame?.let {
            val millis = (System.currentTimeMillis() - startTime).coerceAtLeast(0)

            // Frames shorter than the configured time are dropped
            if (millis - maxIdleTime < 0) {
                // Dropping a frame still resets the pause state so the next frame starts clean.
                currentFrame = null
                pauseStartMillis = 0
                accumulatedMillis = 0
                return
            }
            // Pattern has a literal 'Z' but the formatter uses the default time zone, so the text
            // is local time.
            it.startTime =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(startTime)
            it.duration = millis
            // Reading time excludes the paused total gathered by resume().
            it.readingDuration = millis - accumulatedMillis

            entity?.let { entity ->
                if (it.duration >= 1000) {
                    entity.events.add(it)
                }
                // Every 30 stored events a copy is sent and the list is cleared, so the send does
                // not see later changes.
                if (entity.events.size >= 30) {
                    sender?.send(entity.clone())
                    entity.events.clear()
                }
            }

            currentFrame = null
            pauseStartMillis = 0
            accumulatedMillis = 0
        }
    }

    // Adds the time since the pause started to the paused total
    fun resume() {
        if (pauseStartMillis > 0) {
            // Clock going backwards adds zero instead of a negative span.
            accumulatedMillis += (System.currentTimeMillis() - pauseStartMillis).coerceAtLeast(0)
            pauseStartMillis = 0
        }
    }

    fun flush() {
        finishFrame()
        // Sends a copy of the session and clears the list, so events are not sent again later.
        entity?.takeIf { it.events.isNotEmpty() }?.let {
            sender?.send(it.clone())
            it.events.clear()
        }
    }
}
