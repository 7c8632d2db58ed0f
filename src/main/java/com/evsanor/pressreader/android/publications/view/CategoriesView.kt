/*
 * Sets up a horizontally scrolling RecyclerView of categories, with side padding, a top inset and
 * spacing between items taken from dimension resources. Its CategoriesListener reports a chosen
 * category together with an optional newspaper filter.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Category
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import ui.decoration.ItemSpacingDecoration

class CategoriesView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    var listener: CategoriesListener? = null

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        val paddingHorizontal = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        val verticalCellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)

        // Only the top gets vertical padding; the bottom stays 0, so the vertical spacing sits
        // above the row.
        setPadding(paddingHorizontal, verticalCellSpacing, paddingHorizontal, 0)
        // Lets items scroll through the side padding rather than being clipped at it.
        clipToPadding = false
        addItemDecoration(ItemSpacingDecoration(cellSpacing))
    }

    interface CategoriesListener {

        fun onCategorySelected(category: Category, newspaperFilter: NewspaperFilter?)
    }
}
