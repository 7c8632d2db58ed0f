/*
 * When playback finishes, sends a "complete" analytics event with the issue date, slug and page
 * number from the view's rich media data. The event goes in the audio category if
 * videoView.isAudio, otherwise in video.
 */
package app.logging

import analytics3.CompositeAnalyticsTracker

import android.media.MediaPlayer
import app.article2.AnalyticsEvent
import com.evsanor.pressreader.android.view.VideoView

class VideoCompletionListener(private val videoView: VideoView) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        CompositeAnalyticsTracker.validateEvent(if(videoView.isAudio)AnalyticsEvent.AnalyticsCategory.audio else AnalyticsEvent.AnalyticsCategory.video,
                "complete",videoView.getRichMediaData().issueDate,videoView.getRichMediaData().issueSlug,
                videoView.getRichMediaData().pageNumber)
    }
}
