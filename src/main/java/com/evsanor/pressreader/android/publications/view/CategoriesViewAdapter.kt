/*
 * Relays each category click to the CategoriesView's listener as onCategorySelected, passing the
 * possibly null filter unchanged; with no listener set, the click is dropped.
 */
package com.evsanor.pressreader.android.publications.view

import app.catalog.Category
import app.publications.search.CategoryAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CategoriesViewAdapter(
        private val categoriesView: CategoriesView
): CategoryAdapter.OnCategoryClickListener {

    override fun onCategoryClick(category: Category, filter: NewspaperFilter?) {
        categoriesView.listener?.run {
            onCategorySelected(category, filter)
        }
    }

}
