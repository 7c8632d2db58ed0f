/*
 * Observer callback that passes the interest list of each successful resource to
 * SearchPagerAdapter.updateSection as the Interests section. Null and non-Success resources are
 * ignored.
 */
package com.evsanor.pressreader.android.publications.adapter

import app.core.Resource
import interests.Interest

class InterestsObserverAction(
    private val pager: SearchPagerAdapter
) : Function1<Resource<List<Interest>>?, Unit> {
    override fun invoke(r: Resource<List<Interest>>?) {
        (r as? Resource.Success<List<Interest>>)?.let {
            SearchPagerAdapter.updateSection(
                pager,
                it.data,
                SearchPagerAdapter.Section.Interests
            )
        }
    }
}
