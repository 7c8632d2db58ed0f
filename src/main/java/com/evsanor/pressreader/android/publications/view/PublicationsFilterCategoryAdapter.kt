/*
 * Forwards category clicks to the PublicationsFilterView listener as onCategorySelected, passing
 * the filter through unchanged even when it is null; with no listener set, the click is dropped.
 */
package com.evsanor.pressreader.android.publications.view

import app.catalog.Category
import app.publications.search.CategoryAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class PublicationsFilterCategoryAdapter(
        private val publicationsFilterView: PublicationsFilterView
): CategoryAdapter.OnCategoryClickListener {

    override fun onCategoryClick(category: Category, filter: NewspaperFilter?) {
        publicationsFilterView.listener?.run {
            onCategorySelected(category, filter)
        }
    }

}
