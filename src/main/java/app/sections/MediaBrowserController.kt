/*
 * Connects to a media browser service as soon as it is built and republishes what the media
 * session reports through LiveData fields for observers. Once the browser connects,
 * ConnectionCallback builds a MediaControllerCompat from the session token and registers
 * ControllerCallback. It then seeds metadata and playback state by calling those handlers with the
 * controller's current values, and only then stores the controller and reports connected.
 * ControllerCallback turns session updates into duration, metadata, playback-state, position and
 * event-flag values, and while playing it schedules position refreshes on the main thread.
 * sendCommand has no effect until a controller has been stored.
 */
package app.sections

import kotlin.math.roundToInt
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import app.home2.ActionRunnable

class MediaBrowserController(context: Context, serviceComponent: ComponentName) {
    /**
     * postValue delivers asynchronously on the main thread, so observers get these starting values
     * slightly after construction rather than at once.
     */
    val connected = MutableLiveData<Boolean>().apply { postValue(false) }
    val playbackState = MutableLiveData<PlaybackStateCompat>().apply { postValue(MediaDefaults.emptyPlaybackState) }
    val metadata = MutableLiveData<MediaMetadataCompat>().apply { postValue(MediaDefaults.emptyMetadata) }
    val unknownError = MutableLiveData<Boolean>().apply { postValue(false) }
    /**
     * These four fields start with no value and are only set by session events or position and
     * duration updates.
     */
    val ttsChecked = MutableLiveData<Boolean>()
    val languageInstallRequested = MutableLiveData<Boolean>()
    val duration = MutableLiveData<Int>()
    val position = MutableLiveData<Int>()

    /**
     * Stays null until onConnected, so commands sent before then are dropped.
     */
    var controller: MediaControllerCompat? = null

    /**
     * Must be declared before browser, because the browser constructor receives this callback and
     * property initializers run in declaration order.
     */
    val connectionCallback = ConnectionCallback(context)
    val browser = MediaBrowserCompat(context, serviceComponent, connectionCallback, null)

    /**
     * Runs after every property initializer, so both callbacks exist before any connection
     * callback can arrive.
     */
    init {
        browser.connect()
    }

    fun sendCommand(args: Bundle, command: String) {
        // Copied to a local so the null check and the call use the same reference even if the
        // property is reassigned.
        val mediaController = controller
        if (mediaController != null) {
            // Throws IllegalArgumentException for an empty command
            mediaController.sendCommand(command, args, null)
        }
    }

    // Receiving a callback from media browser
    inner class ConnectionCallback(val context: Context) : MediaBrowserCompat.ConnectionCallback() {

        /**
         * One instance is shared for the whole session, so lastPlaybackState and the handler
         * persist across updates.
         */
        val controllerCallback = ControllerCallback()

        // Creates the media controller once connected and notifies observers
        override fun onConnected() {
            // The session token is read here because it can only be obtained after the connection
            // succeeds.
            val token = browser.sessionToken
            val mediaController = MediaControllerCompat(context, token)
            mediaController.registerCallback(controllerCallback)

            // Initiate metadata with last emitted
            controllerCallback.onMetadataChanged(mediaController.metadata)
            // Initiate playback state with last emitted
            controllerCallback.onPlaybackStateChanged(mediaController.playbackState)

            // Stored after the callback is registered and both values are seeded, so sendCommand
            // never reaches a controller whose state has not been published yet.
            controller = mediaController
            connected.postValue(true)
        }

        /**
         * Only the connected flag changes here; controller and the last published values are left
         * as they were.
         */
        override fun onConnectionSuspended() {
            connected.postValue(false)
        }

        override fun onConnectionFailed() {
            connected.postValue(false)
        }
    }

    // Receiving callbacks from the media controller
    inner class ControllerCallback : MediaControllerCompat.Callback() {

        /**
         * Bound to the main looper, so delayed position refreshes run on the main thread.
         */
        val handler = Handler(Looper.getMainLooper())
        /**
         * Most recent state from the session, kept so that updatePosition can extrapolate from it
         * later.
         */
        var lastPlaybackState: PlaybackStateCompat? = null

        // Publishes the duration and the metadata; metadata without a media id is replaced by the empty one
        override fun onMetadataChanged(inMetadata: MediaMetadataCompat?) {
            if (inMetadata != null) {
                // Duration is published exactly as the metadata stores it; a missing key reads as
                // 0, and null metadata skips this step entirely.
                duration.postValue(inMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt())
            }
            val metadata =
                if (inMetadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == null)
                    MediaDefaults.emptyMetadata
                else
                    inMetadata
            this@MediaBrowserController.metadata.postValue(metadata)
        }

        // Update playback state
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // Saved before updatePosition runs, because that method reads this field rather than
            // the argument.
            lastPlaybackState = state

            if (state != null && state.state == PlaybackStateCompat.STATE_PLAYING)
                updatePosition()

            this@MediaBrowserController.playbackState.postValue(state ?: MediaDefaults.emptyPlaybackState)
        }

        /**
         * A destroyed session goes down the same path as a failed connection and only posts
         * connected = false.
         */
        override fun onSessionDestroyed() {
            connectionCallback.onConnectionFailed()
        }

        /**
         * Unrecognised or null events are ignored; setValue must be called on the main thread,
         * unlike the postValue calls elsewhere.
         */
        override fun onSessionEvent(event: String?, extras: Bundle?) {
            when (event) {
                "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED" -> {
                    this@MediaBrowserController.languageInstallRequested.setValue(true)
                }
                "SESSION_CHECK_TTS_INSTALLED" -> {
                    this@MediaBrowserController.ttsChecked.setValue(true)
                }
                "SESSION_PLAYER_UNKNOWN_ERROR" -> {
                    this@MediaBrowserController.unknownError.setValue(true)
                }
            }
        }

        /**
         * Estimates the current position in whole seconds from the last reported position plus the
         * time elapsed since then, scaled by playback speed. For example, with a position of 30000
         * ms, an update 2400 ms ago and speed 1.0, the estimate is 32400 ms, which is posted as
         * 32. Returns at once if no state has been received.
         */
        fun updatePosition() {
            if (lastPlaybackState == null) return
            var currentPosition = lastPlaybackState!!.position.toFloat()
            val isPlaying = lastPlaybackState!!.state == PlaybackStateCompat.STATE_PLAYING
            if (isPlaying) {
                val timeDelta = SystemClock.elapsedRealtime() - lastPlaybackState!!.lastPositionUpdateTime
                currentPosition += timeDelta * lastPlaybackState!!.playbackSpeed
                this@MediaBrowserController.position.postValue((currentPosition / 1000).roundToInt())
            }

            // Keep updating the position every second while playing; reset it to zero while buffering
            if (lastPlaybackState?.state == PlaybackStateCompat.STATE_PLAYING) {
                val updateInterval: Long = 1000
                // The runnable is posted on the main-looper handler one second later, and only
                // while the last state is still PLAYING.
                handler.postDelayed(ActionRunnable(1, this), updateInterval)
            } else if (lastPlaybackState?.state == PlaybackStateCompat.STATE_BUFFERING) {
                this@MediaBrowserController.position.postValue(0)
            }
        }
    }
}
