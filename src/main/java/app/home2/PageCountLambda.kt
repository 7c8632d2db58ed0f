/*
 * Expands the feed adapter when the page count is at most one and mirrors that flag into the
 * selectable item at position 2.
 */
package app.home2

import app.catalog.items.SelectableListItem
import kotlin.jvm.internal.Lambda

class PageCountLambda(private val owner: HomeFeedFragment) : Lambda<Unit>(1), Function1<Int?, Unit> {
    override fun invoke(p1: Int?) {
        owner.adapter?.let {
            // A null count throws; 0 or 1 expands, 2 collapses.
            it.isExpanded = p1!! <= 1
            // Position 2 exists only with three or more items.
            if (it.items.size > 2) {
                (it.getItem(2).item as? SelectableListItem)?.let { selectableListItem ->
                    selectableListItem.isSelected = it.isExpanded
                    it.notifyItemChanged(2)
                }
            }
        }
    }
}
