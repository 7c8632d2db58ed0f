/*
 * Inflates view_bookmark into this ConstraintLayout and keeps its title, subtitle and page text
 * views. The !! on each lookup makes construction fail if the layout lacks any of the three ids.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evsanor.nationalpost.android.R

class BookmarkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val titleTextView: TextView
    private val subtitleTextView: TextView
    private val pageTextView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_bookmark, this)
        titleTextView = view.findViewById(R.id.bookmark_title_text_view)!!
        subtitleTextView = view.findViewById(R.id.bookmark_subtitle_text_view)!!
        pageTextView = view.findViewById(R.id.bookmark_page_text_view)!!
    }
}
