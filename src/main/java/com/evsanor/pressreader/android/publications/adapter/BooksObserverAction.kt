package com.evsanor.pressreader.android.publications.adapter

import app.core.Resource

class BooksObserverAction(
    private val pager: SearchPagerAdapter
) : Function1<Resource<List<SearchResultsBook>>?, Unit> {
    /**
     * Non-success states are ignored. A null or empty list asks for the Books page to be removed.
     */
    override fun invoke(r: Resource<List<SearchResultsBook>>?) {
        (r as? Resource.Success<List<SearchResultsBook>>)?.let {
            SearchPagerAdapter.updateSection(
                pager,
                it.data,
                SearchPagerAdapter.Section.Books
            )
        }
    }
}
