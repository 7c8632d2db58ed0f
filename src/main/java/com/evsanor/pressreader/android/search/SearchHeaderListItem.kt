/*
 * A header row for search lists that cannot be used as a button: it inflates the search header
 * layout into itself and exposes the title TextView so callers can set the header text.
 */
package com.evsanor.pressreader.android.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.core.R

import com.evsanor.nationalpost.android.R as AppR

class SearchHeaderListItem @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    val txtTitle: TextView

    init {
        txtTitle = LayoutInflater.from(context)
            .inflate(AppR.layout.search_header, this).findViewById<View>(R.id.title) as TextView
        // Disabled and not clickable, so the header neither reacts to taps nor takes a pressed
        // state.
        isEnabled = false
        isClickable = false
    }
}
