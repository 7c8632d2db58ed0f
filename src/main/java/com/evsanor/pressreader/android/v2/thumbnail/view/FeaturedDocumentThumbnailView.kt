/*
 * Inflates a thumbnail layout chosen by the overridable layoutId and records whether its thumbnail
 * view has a fixed size in both dimensions.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evsanor.nationalpost.android.R

open class FeaturedDocumentThumbnailView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var thumbnailSizeExplicit: Boolean = false

    init {
        // layoutId is read during superclass construction, so an override must not depend on
        // subclass fields.
        LayoutInflater.from(context).inflate(layoutId, this)
        thumbnailSizeExplicit = if (findViewById<View>(R.id.thumbnail)!!.layoutParams.width
            != ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            // -2 is WRAP_CONTENT, so the flag is true only when neither width nor height wraps
            // content.
            findViewById<View>(R.id.thumbnail)!!.layoutParams.height != -2
        } else false
    }

    fun setThumbnailSizeExplicit(explicit: Boolean) {
    }

    open val layoutId: Int
        get() = R.layout.thumbnail_view
}
