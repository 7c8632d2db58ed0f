package com.evsanor.pressreader.android.reading.simple

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * Full-screen pager of article images; its adapter makes one page per image.
 */
class ArticleGallery(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /** Hides the caption overlay of every page while set; a single tap flips it. */
    @JvmField var dataLayoutHidden = false

    companion object {
        /**
         * The size images are asked for: the gallery's longer side, or the screen's before the
         * gallery is laid out.
         */
        @JvmStatic
        fun getImageSize(gallery: ArticleGallery): Int {
            val size = maxOf(gallery.width, gallery.height)
            if (size > 0) return size
            val metrics = gallery.resources.displayMetrics
            return maxOf(metrics.widthPixels, metrics.heightPixels)
        }
    }
}
