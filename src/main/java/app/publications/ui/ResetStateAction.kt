/*
 * Callback that ignores the filter data it receives and resets the list fragment's toolbar with
 * null and false.
 */
package app.publications.ui

import app.publications.hub.FilterHost

class ResetStateAction(val outer: PublicationsListFragment) :
    Function1<FilterHost.FilterData, Unit> {

    override fun invoke(filterData: FilterHost.FilterData) {
        outer.updateToolbar(null, false)
    }
}
