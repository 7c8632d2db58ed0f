/*
 * Toggles playback on click. If the MediaPlayer reports that it is playing, the button switches to
 * the play icon, playerView is paused, and for video outside full screen the floating play button
 * is shown. Otherwise it calls the PlaybackListener's play. A "pauseReStart" analytics event is
 * sent in both cases.
 */
package app.logging

import analytics3.CompositeAnalyticsTracker

import android.media.MediaPlayer
import android.view.View
import app.article2.AnalyticsEvent
import com.evsanor.pressreader.android.view.VideoView
import com.evsanor.pressreader.android.view.VideoView.PlaybackListener

class VideoPlayPauseClickListener(private val mp: MediaPlayer, private val videoView: VideoView, private val listener: PlaybackListener) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The state is read from mp, but pausing goes through videoView.playerView.
        if (mp.isPlaying) {
            videoView.playButton.setImageResource(android.R.drawable.ic_media_play)
            videoView.playerView.pause()
            if (!videoView.isFullScreen() && !videoView.isAudio) {
                videoView.floatPlayButton.visibility = View.VISIBLE
            }
        } else {
            listener.play()
        }
        CompositeAnalyticsTracker.validateEvent(if(videoView.isAudio)AnalyticsEvent.AnalyticsCategory.audio else AnalyticsEvent.AnalyticsCategory.video,
                "pauseReStart",videoView.getRichMediaData().issueDate,videoView.getRichMediaData().issueSlug,
                videoView.getRichMediaData().pageNumber)
    }
}
