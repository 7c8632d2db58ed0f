/*
 * Plays an article's audio URL through a single MediaPlayer and reports its lifecycle to the
 * shared handler as numbered messages. configure must run first: it creates the player once and
 * registers this class, and a PlayerErrorListener, as its listeners. initialize then resets the
 * player and prepares it asynchronously, and onPrepared starts playback, reapplies the saved rate
 * and sends message 105. For old-layout articles longer than 15000 ms, progressTimer stops
 * playback at the cap, while getDuration and SeekClampLambda report 15000. Most player calls are
 * wrapped so that a throwing call is logged and yields 0, false or no change.
 */
package speech.playback

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaPlayer.OnBufferingUpdateListener
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnPreparedListener
import android.media.PlaybackParams
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.os.PowerManager
import app.di.AppContext
import app.article.model.ArticleItem
import listeners.PlaybackObserver
import logging.Logger2

internal class ArticlePlayer(
    internal val handler: Handler
) : PlaybackEngine, OnCompletionListener, OnPreparedListener, OnBufferingUpdateListener {
    /**
     * Runs in 16 s spans, renewed while playback goes on, and ticks every 500 ms. It stops a long
     * old-layout track once playback reaches 15000 ms, so playback is capped at 15 s.
     */
    val progressTimer = object : CountDownTimer(16000, 500) {
        // Checks the position every 500 ms, so playback can run up to about half a second past
        // 15000 before it is stopped.
        override fun onTick(l: Long) {
            if (getPosition() >= 15000) {
                cancel()
                mediaPlayer?.stop()
                // Calls onCompletion directly, because a MediaPlayer stop does not fire the
                // completion listener, so the capped end goes through the same message path as a
                // natural end.
                mediaPlayer?.let { onCompletion(it) }
            }
        }
        override fun onFinish() {
            // Begins a new 16 s span while audio is still playing, so the 15000 check keeps
            // running however long it takes playback to reach it.
            if (isRunning()) this.start()
        }
    }

    var observer: PlaybackObserver? = null
    var mediaPlayer: MediaPlayer? = null
    var article: ArticleItem? = null
    /**
     * Playback rate as a percentage, where 100 is normal speed.
     */
    private var speed = 100

    override fun stop() {
        // Cancels the timer and the duration observer before the release, so neither acts on the
        // released player.
        progressTimer.cancel()
        observer?.cancel()
        try {
            mediaPlayer?.release()
        } catch (e: Throwable) {
            Logger2.d(e)
        }
    }

    override fun getDuration(): Long {
        // Long old-layout tracks report the 15000 cap. Otherwise this is the player's length in
        // ms, or 0 when there is no player or the call throws.
        if (isLongTrack()) return 15000
        var r = 0L
        try {
            mediaPlayer?.let { r = it.duration.toLong() }
        } catch (e: Throwable) {
            Logger2.d(e)
        }
        return r
    }

    override fun getState(): Int = speed

    override fun isRunning(): Boolean {
        var r = false
        try {
            mediaPlayer?.let { r = it.isPlaying }
        } catch (e: Throwable) {
            Logger2.d(e)
        }
        return r
    }

    override fun setState(speed: Int) {
        // Stored even without a player. setState divides by 100f, so 150 becomes a 1.5x rate; if
        // the player rejects the rate, the error is logged and the stored value stays.
        this.speed = speed
        mediaPlayer?.let {
            try {
                it.playbackParams = PlaybackParams().setSpeed(speed / 100f)
            } catch (e: Throwable) {
                Logger2.d(e)
            }
        }
    }

    override fun initialize(baseContext: Context, article: ArticleItem) {
        this.article = article
        // Does nothing past storing the article if configure has not created a player. These calls
        // are not wrapped, so a bad URL or a wrong player state throws to the caller.
        mediaPlayer?.reset()
        mediaPlayer?.setDataSource(baseContext, Uri.parse(article.audioUrl))
        // Returns at once; onPrepared is called once the source is ready.
        mediaPlayer?.prepareAsync()
    }

    override fun configure(
        context: Context,
        language: String,
        useCuda: Boolean
    ) {
        // A repeated call keeps the existing player and its listeners.
        if (mediaPlayer != null) return

        mediaPlayer = MediaPlayer().apply { setAudioStreamType(AudioManager.STREAM_MUSIC) }
        // A partial wake lock keeps the CPU running while audio plays with the screen off.
        mediaPlayer?.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK)

        mediaPlayer?.setOnErrorListener(PlayerErrorListener(this))
        mediaPlayer?.setOnCompletionListener(this)
        mediaPlayer?.setOnPreparedListener(this)
        mediaPlayer?.setOnBufferingUpdateListener(this)
    }

    override fun onBufferingUpdate(mp: MediaPlayer, i: Int) {
    }

    override fun getPosition(): Long {
        var r = 0L
        try {
            // Position in ms; 0 without a player.
            mediaPlayer?.let { r = it.currentPosition.toLong() }
        } catch (e: Throwable) {
            Logger2.d(e)
        }
        return r
    }

    /**
     * Reads the track's duration apart from the player (which reports none while a stream
     * buffers) and hands it to [callback], capped like the player's own positions.
     */
    fun initDurationLoader(callback: (Long) -> Unit) {
        // Does nothing when no article has been loaded.
        val url = article?.audioUrl ?: return
        // Only one observer reports at a time; a new request cancels the previous one.
        observer?.cancel()
        observer = PlaybackObserver(url, handler, SeekClampLambda(this, callback)).also { it.start() }
    }

    fun isLongTrack(): Boolean {
        val a = article
        val m = a?.article
        val longTrack =
            m != null && !m.isNewLayout() && (mediaPlayer?.duration ?: 0) > 15000
        return longTrack
    }

    override fun pause() {
        // Cancelling here keeps onFinish from restarting the span while paused; start() starts it
        // again.
        progressTimer.cancel()
        try {
            mediaPlayer?.pause()
        } catch (e: Throwable) {
            Logger2.d(e)
        }
    }

    override fun onCompletion(mp: MediaPlayer) {
        // When an error message 107 is already queued, the completion that follows the error adds
        // no message 102.
        if (!handler.hasMessages(107)) {
            val msg = Message.obtain(null, 102)
            handler.sendMessage(msg)
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        // Playback starts first and the saved rate is applied to the running player, because
        // setState only changes a player that exists.
        start()

        // Reapply the saved playback rate.
        setState(
            AppContext.instance!!.getUserSettings().prefs.getInt(
                "playback_rate_v2",
                100
            )
        )

        val msg = Message.obtain(null, 105)
        handler.sendMessage(msg)
    }

    override fun seekTo(position: Long) {
        val mp = mediaPlayer
        // Ignored while the duration is not positive, for example before preparation finishes.
        if (mp != null && mp.duration > 0) {
            if (isLongTrack()) {
                progressTimer.cancel()
                // Restarts the 16 s span from the seek. A seek past 15000 is stopped at the next
                // tick.
                progressTimer.start()
            }
            try {
                mp.seekTo(position.toInt())
            } catch (e: Throwable) {
                Logger2.d(e)
            }
        }
    }

    override fun reset() {
        try {
            mediaPlayer?.reset()
        } catch (e: Throwable) {
            Logger2.d(e)
        }
    }

    override fun start() {
        // The timer is started before the player, so long tracks are watched from their first
        // audio.
        if (isLongTrack()) {
            progressTimer.start()
        }
        try {
            mediaPlayer?.start()
        } catch (e: Throwable) {
            Logger2.d(e)
        }
    }
}
