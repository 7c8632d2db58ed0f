/*
 * Observer callback that passes article search results to SearchPagerAdapter.updateSection as the
 * Articles section. Null or non-Success resources fail the as? cast and are ignored.
 */
package com.evsanor.pressreader.android.publications.adapter

import app.core.Resource
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticlesObserverAction(
    private val pager: SearchPagerAdapter
) : Function1<Resource<ArticlesSearchResult>?, Unit> {
    /**
     * Only a Success with non-null data at startOffset 0 gets through; a non-zero offset or null
     * data ends the chain.
     */
    override fun invoke(r: Resource<ArticlesSearchResult>?) {
        (r as? Resource.Success<ArticlesSearchResult>)
            ?.takeIf { it.data?.startOffset == 0 }
            ?.let {
                SearchPagerAdapter.updateSection(
                    pager,
                    it.data?.items,
                    SearchPagerAdapter.Section.Articles
                )
            }
    }
}
