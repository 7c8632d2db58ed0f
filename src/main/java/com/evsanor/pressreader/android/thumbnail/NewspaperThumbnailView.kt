package com.evsanor.pressreader.android.thumbnail

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import app.image.IssueThumbnailParams

/**
 * An issue's cover thumbnail at a given size: bind sizes the view and loads the cover the
 * thumbnail parameters ask for.
 */
class NewspaperThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun bind(width: Int, height: Int, params: IssueThumbnailParams) {
        layoutParams = (layoutParams ?: LayoutParams(width, height)).apply {
            this.width = width
            this.height = height
        }
        params.buildRequest(imageView).into(imageView)
    }

    /** Drops the cover and its pending load, as a recycled row must. */
    fun clear() {
        // Glide clears only while attached (a detached view's activity may be gone).
        if (isAttachedToWindow) com.bumptech.glide.Glide.with(imageView).clear(imageView)
        imageView.setImageDrawable(null)
    }
}
