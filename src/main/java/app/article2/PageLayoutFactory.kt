package app.article2

import android.graphics.RectF

/** Turns a saved media element of a played kind into the video layer that holds its player. */
class PageLayoutFactory {

    /**
     * Builds a video layer by copying the rect, content fields and links from the element, with a
     * fresh empty video rect.
     */
    fun toLink(content: AnalyticsEvent): AnalyticsEvent {
        val videoLayer = VideoLayer()
        videoLayer.layoutDelegate = null
        videoLayer.callback = VideoViewCallback(videoLayer)
        videoLayer.layoutRect = content.layoutRect
        videoLayer.pageNumber = content.pageNumber
        videoLayer.name = content.name
        videoLayer.mediaType = content.mediaType
        videoLayer.xmlPrefix = content.xmlPrefix
        videoLayer.thumbnail = content.thumbnail
        videoLayer.videoUrl = content.videoUrl
        videoLayer.webViewUrl = content.webViewUrl
        videoLayer.galleryLinks = content.galleryLinks
        // Playing is set only when the rect is under 120 in width or height, so small videos start
        // playing and larger ones do not.
        val rect = videoLayer.layoutRect
        videoLayer.playing =
            rect != null && (rect.width < 120 || rect.height < 120)
        videoLayer.videoRect = RectF()
        return videoLayer
    }
}
