package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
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

    /**
     * The featured section's label (the layout's default label when null), the featured
     * content's title under it (hidden when empty) and the see-all link, which calls the listener.
     */
    fun setHeader(featuredTitle: String?, title: String?, needShowSeeAll: Boolean) {
        featuredTitle?.let { findViewById<TextView>(R.id.featured_publications_header_title).text = it }
        findViewById<TextView>(R.id.featured_publications_header_subtitle).apply {
            text = title
            isVisible = !title.isNullOrEmpty()
        }
        findViewById<View>(R.id.see_all).apply {
            isVisible = needShowSeeAll
            setOnClickListener { listener?.onHeaderClick() }
        }
    }

    interface FeaturedHeaderListener {

        fun onHeaderClick()
    }
}
