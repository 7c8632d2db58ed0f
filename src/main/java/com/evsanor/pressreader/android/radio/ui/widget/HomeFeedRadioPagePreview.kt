/*
 * A home-feed variant of the page preview that shows the article issue's image through
 * RadioLogoTask instead of rendering a page. Its fog is a uniform dark overlay over the whole
 * preview, with no area kept clear for the article.
 */
package com.evsanor.pressreader.android.radio.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import app.article.model.ArticleItem
import app.core.ImageUrlBuilder
import app.image.ImageLoaderManager
import app.image.RadioLogoTask
import logging.Logger2
import app.radio2.ReaderInfoProvider

class HomeFeedRadioPagePreview(context: Context) :
    RadioPagePreview(context) {

    override fun showPage(article: ArticleItem) {
        pagePreviewFog.setImageBitmap(null)
        pagePreview.setImageBitmap(null)
        val issue = article.article?.issue
        // When the article has no issue, an empty URL is passed to the task.
        val imageUrl = if (issue == null) null else ImageUrlBuilder().buildUrlFor(ReaderInfoProvider(article))

        ImageLoaderManager.instance.submit(
            RadioLogoTask(
                pagePreview, imageUrl ?: "") { updateFog() }
        )
    }

    /**
     * The fog matches the preview's current size. If allocation fails, for example at zero width
     * before layout, the error is logged and the fog is cleared.
     */
    override fun updateFog() {
        try {
            fogBitmap?.recycle()
            fogBitmap = Bitmap.createBitmap(
                pagePreview.width,
                pagePreview.height, Bitmap.Config.ARGB_8888
            )
        } catch (t: Throwable) {
            Logger2.instance.error(t)
            pagePreviewFog.setImageBitmap(null)
            return
        }

        fogBitmap?.apply {
            val canvas = Canvas(this)
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            // An alpha of 136 out of 255 black darkens the page by roughly 53%.
            canvas.drawARGB(136, 0, 0, 0)
            pagePreviewFog.setImageBitmap(this)
        }
    }
}
