/*
 * Casts each emitted value to FilterHost.FilterData and passes its top-level filters to the
 * owner's toolbar update, with false as the second argument.
 */
package app.publications.ui

import app.publications.hub.FilterHost
import kotlin.jvm.internal.Lambda

class CatalogListObserver(val owner: PublicationsHomeFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val topLevelFilters = (p1 as FilterHost.FilterData).topLevelFilters
        owner.updateToolbar(topLevelFilters, false)
    }

}
