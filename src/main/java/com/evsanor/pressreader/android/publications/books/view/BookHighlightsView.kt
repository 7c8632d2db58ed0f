/*
 * Inflates view_book_highlights into this FrameLayout and keeps its highlights list and its
 * empty-state text. The !! on each lookup makes construction fail if the layout lacks either id.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R

class BookHighlightsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr){
    private val recyclerView: RecyclerView
    private val emptyHighlightsTextView: AppCompatTextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_book_highlights, this)
        recyclerView = view.findViewById(R.id.highlights_recycler_view)!!
        emptyHighlightsTextView = view.findViewById(R.id.empty_highlights_text_view)!!
    }
}
