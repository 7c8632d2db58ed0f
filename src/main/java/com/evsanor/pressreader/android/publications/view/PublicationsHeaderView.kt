/*
 * Section header row inflated from publications_header. setHeader fills the title, the optional
 * see-all link and the new badge, and picks either a standout or a transparent background. A click
 * on see-all goes to PublicationsHeaderClickListener with this view and code 1.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.newspaperview.PublicationsHeaderClickListener

class PublicationsHeaderView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Callback slot for see-all clicks, set by callers.
     */
    var listener: SeeAllListener? = null

    init {
        LayoutInflater.from(context).inflate(
            getLayoutId(), this)
    }

    fun getLayoutId() = R.layout.publications_header

    fun setHeader(
        title: String,
        seeAll: Boolean = false,
        isNew: Boolean = false,
        isSecondaryColor: Boolean = false
    ) {
        findViewById<View>(R.id.header_container).setBackgroundColor(
            if (isSecondaryColor) ContextCompat.getColor(context, R.color.colorCarouselStandoutBackground) else Color.TRANSPARENT)
        findViewById<TextView>(R.id.section_name).apply {
            text = title
            // Alignment follows the configuration's layout direction: END under RTL and START
            // otherwise.
            gravity =
                if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) Gravity.END else Gravity.START
        }
        findViewById<View>(R.id.see_all).apply {
            isVisible = seeAll
            // The click handler is attached even when see_all is hidden.
            setOnClickListener(
                PublicationsHeaderClickListener(
                    this@PublicationsHeaderView,
                    1
                )
            )
        }
        findViewById<View>(R.id.new_text_view).isVisible = isNew
    }

    /**
     * Returns null only when the title TextView has no text object.
     */
    fun getTitle() = findViewById<TextView>(R.id.section_name).text?.toString()

    interface SeeAllListener {
        fun onSeeAllClick()
    }
}
