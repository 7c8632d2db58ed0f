/*
 * Builds a filter button by inflating the filter_button layout, filling its title and image from
 * XML attributes and setting the root's height to 48 passed through DeviceUtils.dpToPx.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils

class FilterButtonView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
        var title: String? = null
        var imageId: Int? = null

        // Index 1 of the styleable gives the title and index 0 gives the image resource. recycle
        // runs in finally, so the typed array is released even when a read throws.
        with(context.theme.obtainStyledAttributes(attrs, R.styleable.FilterButtonView, 0, 0)) {
            try {
                if (hasValue(1)) {
                    title = getString(1)
                }
                if (hasValue(0)) {
                    imageId = getResourceId(0, -1)
                }
            } finally {
                recycle()
            }
        }

        val view = LayoutInflater.from(context).inflate(R.layout.filter_button, this)
        view.findViewById<TextView>(R.id.title).text = title
        imageId?.let {
            // The -1 default marks an attribute without a resource, and in that case the layout's
            // own image is kept.
            if (it != -1) {
                view.findViewById<ImageView>(R.id.image).setImageResource(it)
            }
        }
        view.findViewById<View>(R.id.filter_button_root).layoutParams.apply {
            height = DeviceUtils.dpToPx(48)
        }
    }
}
