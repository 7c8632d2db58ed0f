/*
 * Observer callback that passes the book list of each successful resource to
 * SearchPagerAdapter.updateSection as the Books section. Null and non-Success resources are
 * ignored.
 */
package com.evsanor.pressreader.android.publications.adapter

import app.books2.Book
import app.core.Resource

class BooksObserverAction(
    private val pager: SearchPagerAdapter
) : Function1<Resource<List<Book>>?, Unit> {
    override fun invoke(r: Resource<List<Book>>?) {
        (r as? Resource.Success<List<Book>>)?.let {
            SearchPagerAdapter.updateSection(
                pager,
                it.data,
                SearchPagerAdapter.Section.Books
            )
        }
    }
}
