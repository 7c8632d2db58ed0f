/*
 * A search result cell inflates its own layout into itself and exposes the image and the two texts
 * for an adapter to fill. Clear empties all three, so a reused cell shows nothing from the
 * interest it held before.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evsanor.nationalpost.android.R

/**
 * One interest among the search results: its image, name and description.
 */
class SearchResultsInterestCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var image: ImageView? = null
    var description: TextView? = null
    private var nameView: TextView? = null

    /**
     * The name is read back from the text view. Once it has been set, even to null, it reads as an
     * empty string, because TextView stores a null text as empty.
     */
    var name: String?
        get() = nameView?.text?.toString()
        set(value) {
            nameView?.text = value
        }

    /**
     * The views are looked up after inflation. If an id is missing, its field stays null and every
     * setter on it does nothing.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.search_results_interest_cell, this)
        image = findViewById(R.id.search_results_interest_cell_image)
        nameView = findViewById(R.id.search_results_interest_cell_name)
        description = findViewById(R.id.search_results_interest_cell_description)
    }

    fun setBitmap(bitmap: Bitmap?) {
        image?.setImageBitmap(bitmap)
    }

    /**
     * Empties the cell for reuse by another interest.
     */
    fun clear() {
        name = null
        description?.text = null
        setBitmap(null)
    }
}
