/*
 * Inflates view_book_bookmarks into this FrameLayout and keeps its bookmarks list and its
 * empty-state text. The layout is attached to this view, so findViewById searches the new
 * children, and the !! makes construction fail if either id is missing.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R

class BookBookmarksView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val recyclerView: RecyclerView
    private val emptyBookmarksTextView: AppCompatTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_book_bookmarks, this)
        recyclerView = findViewById(R.id.bookmarks_recycler_view)!!
        emptyBookmarksTextView = findViewById(R.id.empty_bookmarks_text_view)!!
    }
}
