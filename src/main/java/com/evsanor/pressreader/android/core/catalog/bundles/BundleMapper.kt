/*
 * Keeps only the bundles whose bundleId is in cids, in their input order. It then appends up to 15
 * related publications from the book database to each kept bundle. Bundles that include everything
 * use a top-rated filter chosen by their type. Other bundles use a filter restricted to their own
 * catalog ids. The input Bundle objects are changed in place, so mapping the same objects twice
 * appends their related items again.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import app.di.AppComponent3
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.createTopMagazinesFilter
import com.evsanor.pressreader.android.core.catalog.createTopNewspapersFilter
import com.evsanor.pressreader.android.core.catalog.sortPublications

class BundleMapper(val service: Service, val cids: List<String>) : (List<Bundle>) -> List<Bundle> {

    override fun invoke(bundles: List<Bundle>) : List<Bundle> {
        val bundleList = ArrayList<Bundle>()

        bundles.forEach {
            // Duplicate bundles in the input are all kept.
            if(cids.contains(it.bundleId)) bundleList.add(it)
        }

        bundleList.forEach { bundle ->
            val include = bundle.isAllIncluded()
            val relatedItemsList = bundle.relatedItems

            // An all-included bundle whose type is neither Newspaper nor Magazine gets no related
            // items.
            if (include) {
                val filter = when(bundle.type) {
                    Bundle.BundleType.Newspaper -> createTopNewspapersFilter(NewspaperFilter.SortOrder.Rate)
                    Bundle.BundleType.Magazine -> createTopMagazinesFilter(NewspaperFilter.SortOrder.Rate)
                    else -> null
                }
                filter?.let {
                    it.setService(service)
                    val publications = AppComponent3.current().getBookDb().loadNewspapers(it, null)
                    // The publications are sorted first, and only the first 15 are kept.
                    sortPublications(publications).let { sortedFilteredPublications->
                        relatedItemsList.addAll(sortedFilteredPublications.take(15))
                    }
                }
            } else {
                val cidList = bundle.cidList
                // A bundle with no concrete catalog ids skips loading entirely.
                if (cidList.isNotEmpty()) {
                    createAllFilter().apply {
                        sort = NewspaperFilter.SortOrder.Rate
                        this.setService(service)
                        this.cidList = cidList
                        // The filter selects the bundle's own cids, ordered by rate, and the
                        // result is sorted again before being cut to 15.
                        AppComponent3.current().getBookDb().loadNewspapers(this, null).let { sortedFilteredPublications->
                            sortPublications(sortedFilteredPublications).let {
                                relatedItemsList.addAll(it.take(15))
                            }
                        }
                    }
                }
            }
        }
        return bundleList
    }
}
