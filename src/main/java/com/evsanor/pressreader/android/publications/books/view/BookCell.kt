/*
 * Inflates book_cell into this LinearLayout and keeps its cover image and title views. The !!
 * makes construction fail if either id is missing from the layout.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.nationalpost.android.R

class BookCell @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val coverView: ImageView
    private val titleView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.book_cell, this)
        coverView = view.findViewById(R.id.book_cell_cover_view)!!
        titleView = view.findViewById(R.id.book_cell_title_view)!!
    }
}
