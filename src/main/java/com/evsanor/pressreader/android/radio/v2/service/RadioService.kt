/*
 * Runs the radio's media browser service. onCreate builds the media session and publishes its
 * token, then builds the catalog and the playback controller. The controller gets lambdas so it
 * can stop the service, post the notification and move the service into and out of the foreground.
 * Media button intents reach the session through onStartCommand. Browse requests are answered from
 * the catalog, possibly after onLoadChildren has returned. onDestroy releases the controller
 * before the session it drives and only then disposes the shared subscriptions.
 */
package com.evsanor.pressreader.android.radio.v2.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import app.di.AppComponent3
import app.sections.MediaCatalog
import app.sections.RadioPlaybackController
import com.evsanor.nationalpost.android.R
import di.providers2.AppComponent
import di.providers2.ComponentHolderApi
import io.reactivex.disposables.CompositeDisposable

/**
 * The radio's media browser service: it holds the media session that reads articles aloud, offers
 * MediaCatalog's categories as the browse tree (the radio screen and car head units connect to it
 * through MediaBrowserController) and hands the session's transport controls to
 * RadioPlaybackController, which keeps the service in the foreground while it plays.
 */
class RadioService : MediaBrowserServiceCompat() {
    /**
     * Passed to MediaCatalog, so its subscriptions end when the service is destroyed.
     */
    private val disposables = CompositeDisposable()
    private lateinit var session: MediaSessionCompat
    private lateinit var browseTree: MediaCatalog
    private lateinit var playback: RadioPlaybackController

    override fun onCreate() {
        super.onCreate()
        val app = AppComponent3.current()
        val radio = ComponentHolderApi.ComponentHolder.instance as AppComponent.AppComponentImpl
        val radioRepository = radio.readerProvider.get()
        // The session activity is the app's launch intent. If there is none, no activity is set,
        // and the notification's content intent is null.
        session = MediaSessionCompat(this, "RadioService").apply {
            packageManager.getLaunchIntentForPackage(packageName)?.let {
                setSessionActivity(PendingIntent.getActivity(this@RadioService, 0, it, PendingIntent.FLAG_IMMUTABLE))
            }
        }
        // The token is set in onCreate so that every client that connects can reach the session.
        sessionToken = session.sessionToken
        browseTree = MediaCatalog(this, app.bookDb, app.pressManager, radioRepository, app.serviceManager,
            app.analytics, radio.trackerProvider.get(), disposables)
        playback = RadioPlaybackController(this, session, radioRepository, browseTree, app.analytics,
            stopService = { stopSelf() },
            postNotification = { postNotification() },
            startForeground = { startForeground(NOTIFICATION_ID, it) },
            stopForeground = { ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH) })
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Key events from media button intents are dispatched to the session. These include the
        // intents built by postNotification for stop and play/pause. Intents of any other kind
        // have no effect.
        MediaButtonReceiver.handleIntent(session, intent)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Every client gets the root "/", whatever its package.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        BrowserRoot("/", null)

    /** The categories are answered once the catalog has built the root (its issues load off the main thread). */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // The value returned by whenReady is read as whether the answer went out during this call.
        // If it did not, the result is detached, and the library then allows it to be sent later
        // from the callback.
        val sent = browseTree.whenReady("/") { built ->
            result.sendResult(if (!built) null else browseTree.itemsByCategory[parentId].orEmpty().mapTo(ArrayList()) {
                val id = it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).orEmpty()
                MediaBrowserCompat.MediaItem(it.description, if (browseTree.isBrowsable(id))
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE else MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
            })
        }
        if (!sent) result.detach()
    }

    /** Shows (and returns) the radio notification for the track the session plays; none before a track is loaded. */
    private fun postNotification(): Notification? {
        // Without metadata there is nothing to show, so no notification is posted.
        val description = session.controller.metadata?.description ?: return null
        // Only STATE_PLAYING counts as playing. Buffering or paused states show the play icon.
        val playing = session.controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING
        val notification = NotificationCompat.Builder(this, "com.evsanor.pressreader.android.channel_radio")
            .setSmallIcon(R.drawable.logo_statusbar)
            .setContentTitle(description.title)
            .setContentText(description.subtitle)
            .setLargeIcon(description.iconBitmap)
            .setContentIntent(session.controller.sessionActivity)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_STOP))
            .addAction(if (playing) R.drawable.ic_pause_white_24dp else R.drawable.ic_play_arrow_white_24dp,
                getString(if (playing) R.string.radio_pause else R.string.radio_play),
                MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PLAY_PAUSE))
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(session.sessionToken).setShowActionsInCompactView(0))
            .build()
        // This is the same id that startForeground uses, so it replaces the foreground
        // notification instead of adding a second one.
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification)
        return notification
    }

    override fun onDestroy() {
        // The controller is released first, while the session it uses is still live.
        playback.release()
        session.release()
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * Shared by notify and startForeground, so both refer to one notification.
         */
        private const val NOTIFICATION_ID = 0x0ad10
    }
}
