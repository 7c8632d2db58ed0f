/*
 * A ConstraintLayout that inflates view_highlight into itself and keeps references to its title,
 * subtitle and page text views. The `!!` lookups make construction fail if the layout lacks any of
 * those ids.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evsanor.nationalpost.android.R

class HighlightView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleTextView: TextView
    private val subtitleTextView: TextView
    private val pageTextView: TextView

    init {
        // Passing this as the root attaches the inflated children here, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_highlight, this)
        titleTextView = findViewById(R.id.highlight_title_text_view)!!
        subtitleTextView = findViewById(R.id.highlight_subtitle_text_view)!!
        pageTextView = findViewById(R.id.highlight_page_text_view)!!
    }
}
