/*
 * Forwards a book category chosen in BookCategoryView, with its filter, to the
 * PublicationsFilterView listener's onBookCategorySelected; nothing happens while that listener is
 * null.
 */
package com.evsanor.pressreader.android.publications.view

import app.publications.search.BookCategoryView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class PublicationsFilterSubcategoryAdapter(
        private val publicationsFilterView: PublicationsFilterView): BookCategoryView.BookCategoryListener {
    override fun onCategorySelected(category: app.books2.Category, filter: NewspaperFilter) {
        publicationsFilterView.listener?.run {
            onBookCategorySelected(category, filter)
        }
    }
}
