package app.article2

import android.graphics.RectF
import com.google.android.gms.internal.play_billing.n4_2

class PageLayoutFactory : n4_2() {

    /**
     * Builds a video layer by copying the rect, content fields, scale and rotation from the event,
     * with a fresh empty video rect.
     */
    override fun a(content: AnalyticsEvent): PageLayer {
        val videoLayer = VideoLayer()
        videoLayer.layoutDelegate = null
        videoLayer.callback = VideoLayer.VideoViewCallback(videoLayer)
        videoLayer.rect = content.rect
        videoLayer.contentIndex = content.contentIndex
        videoLayer.contentType = content.contentType
        videoLayer.contentId = content.contentId
        videoLayer.scaleX = content.scaleX
        videoLayer.scaleY = content.scaleY
        videoLayer.rotation = content.rotation
        // Playing is set only when the rect is under 120 in width or height, so small videos start
        // playing and larger ones do not.
        videoLayer.playing =
            videoLayer.rect.width < 120 || videoLayer.rect.height < 120
        videoLayer.videoRect = RectF()
        return videoLayer
    }
}
