/*
 * Supplies a view pager with one feed page per collection whose name has at most one slash; the
 * count, the pages and the titles all use the list that filteredCollections recomputes from
 * collections on every call.
 */
package app.hub.flow

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.activity.CollectionList
import app.collections.MultipleRssHomeFragment

class CollectionPagerAdapter(
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {
    var collections: CollectionList? = null

    override fun getCount(): Int = filteredCollections()?.size ?: 0

    /** Each page is the feed of one collection. */
    override fun getItem(position: Int): Fragment =
        MultipleRssHomeFragment().apply {
            arguments = bundleOf("COLLECTION" to filteredCollections()?.get(position))
        }

    override fun getPageTitle(position: Int): CharSequence =
        filteredCollections()?.get(position)?.name?.let {
            // The title is the text after the last slash, or the whole name when there is none:
            // "news/world" becomes "world".
            it.substringAfterLast('/', it)
        } ?: ""

    fun filteredCollections() =
        collections?.filter {
            it.name.count { c -> c == '/' } <= 1
        }
}
