/*
 * Observer callback that passes the newspapers list of each successful publications result to
 * SearchPagerAdapter.updateSection as the Publications section. Other resources are ignored.
 */
package com.evsanor.pressreader.android.publications.adapter

import app.core.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

class PublicationsObserverAction(
    private val pager: SearchPagerAdapter
) : Function1<Resource<PublicationsSearchResult>?, Unit> {
    override fun invoke(r: Resource<PublicationsSearchResult>?) {
        (r as? Resource.Success<PublicationsSearchResult>)?.let {
            // A Success whose data is null throws NullPointerException from the !! here.
            SearchPagerAdapter.updateSection(
                pager,
                it.data!!.newspapers.data,
                SearchPagerAdapter.Section.Publications
            )
        }
    }
}
