/*
 * Supplies placeholder metadata and playback state that the media controller publishes when the
 * session reports nothing usable.
 */
package app.sections

import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

object MediaDefaults {

    val emptyMetadata = MediaMetadataCompat.Builder().apply {
        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
        putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
    }.build()

    /**
     * The timestamp is captured once, when the object first initializes, and the position and
     * speed are both zero.
     */
    val emptyPlaybackState = PlaybackStateCompat.Builder().setState(
        PlaybackStateCompat.STATE_NONE,
        0,
        0f,
        SystemClock.elapsedRealtime()
    ).build()
}
