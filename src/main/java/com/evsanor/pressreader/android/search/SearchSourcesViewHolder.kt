/*
 * A publication row for search results: construction inflates the search publication layout into
 * this RelativeLayout and keeps its title and description TextViews for callers to fill.
 */
package com.evsanor.pressreader.android.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.evsanor.nationalpost.android.R

class SearchSourcesViewHolder @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    val txtTitle: TextView
    val txtDescription: TextView

    init {
        val v = LayoutInflater.from(context).inflate(R.layout.search_publication, this)
        // The title id comes from a library's R class, while the description id and the layout
        // come from the app's.
        txtTitle = v.findViewById<View>(com.facebook.core.R.id.title) as TextView
        txtDescription = v.findViewById<View>(R.id.description) as TextView
    }
}
