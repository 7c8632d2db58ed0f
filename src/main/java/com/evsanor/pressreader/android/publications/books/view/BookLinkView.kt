/*
 * Inflates view_book_link into this ConstraintLayout and keeps its title and page text views. The
 * !! makes construction fail if either id is missing from the layout.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evsanor.nationalpost.android.R

class BookLinkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val titleTextView: TextView
    private val pageTextView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_book_link, this)
        titleTextView = findViewById(R.id.link_title_text_view)!!
        pageTextView = findViewById(R.id.link_page_text_view)!!
    }
}
