package com.evsanor.pressreader.android.publications.view

import app.catalog.Category
import app.publications.search.CustomCategoryAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Passes the chosen custom category on to the PublicationsFilterView listener, with titleCategory
 * replaced in a copy of the filter.
 */
class PublicationsFilterServiceAdapter(
        private val publicationsFilterView: PublicationsFilterView
): CustomCategoryAdapter.OnCustomCategoryClickListener{

    override fun onCustomCategoryClick(category: Category, filter: NewspaperFilter) {
        publicationsFilterView.listener?.run {
            // the title category is taken from the filter's own category
            onCategorySelected(category, filter.clone().apply {
                    titleCategory = filter.category?.categoryId
            })
        }
    }

}
