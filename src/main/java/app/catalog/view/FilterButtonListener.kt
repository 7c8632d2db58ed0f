/*
 * Forwards a filter button click, with its item and view, to the adapter's click listener, and
 * does nothing when none is set.
 */
package app.catalog.view

import android.view.View

class FilterButtonListener constructor(
    val owner: FilterAdapter,
    val filterItem: FilterItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.clickListener?.onFilterClick(filterItem, v)
    }
}
