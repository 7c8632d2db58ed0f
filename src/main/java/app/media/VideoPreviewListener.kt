package app.media

import android.content.Intent
import android.net.Uri
import app.activity.PreviewImageRequest
import app.activity.VideoAttachment
import app.article2.Article2
import app.di.AppComponent3
import com.evsanor.pressreader.android.reading.simple.ArticleImages

/**
 * A comment's video preview tapped: the video opens in the app that plays its address. A preview
 * without a video address does nothing.
 */
class VideoPreviewListener : ArticleImages.OnImageClickListener {
    override fun onImageClick(image: Article2) {
        val video = (image as? PreviewImageRequest)?.attachment as? VideoAttachment ?: return
        val url = video.videoUrl
        if (url.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppComponent3.current().appContext.startActivity(intent)
    }
}
