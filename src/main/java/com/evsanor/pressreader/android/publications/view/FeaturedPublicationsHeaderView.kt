package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.evsanor.nationalpost.android.R

/**
 * Inflates the header layout straight into this LinearLayout.
 */
class FeaturedPublicationsHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var listener: FeaturedHeaderListener? = null

    init {
        // Attaches to this, so the layout's root becomes a child of this view.
        LayoutInflater.from(context).inflate(R.layout.featured_publications_header, this)
    }

    interface FeaturedHeaderListener {

        fun onHeaderClick()
    }
}
