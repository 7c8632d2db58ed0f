/*
 * Inflates book_details_cell and fills its title and subtitle through setDetails. init calls
 * initLayout, so both lateinit views are set before any setDetails call.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.nationalpost.android.R

class BookDetailsCell @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    lateinit var titleTextView: TextView
    private lateinit var subtitleTextView: TextView

    init {
        initLayout()
    }

    /**
     * titleSize is a dimension resource id. getDimension turns it into pixels, and COMPLEX_UNIT_PX
     * applies that value without scaling it again. isSubtitleAllCaps is set on every call, so
     * leaving it out resets the subtitle to false.
     */
    fun setDetails(
        title: String?,
        titleSize: Int = R.dimen.book_details_cell_title_text_size_default,
        subtitle: String?,
        isSubtitleAllCaps: Boolean = false
    ) {
        titleTextView.apply {
            text = title
            val titleSizePx = context.resources.getDimension(titleSize)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizePx)
        }
        subtitleTextView.apply {
            text = subtitle
            isAllCaps = isSubtitleAllCaps
        }
    }

    fun initLayout() {
        val view = LayoutInflater.from(context).inflate(R.layout.book_details_cell, this)
        titleTextView = view.findViewById(R.id.title_text_view)!!
        subtitleTextView = view.findViewById(R.id.subtitle_text_view)!!
    }
}
