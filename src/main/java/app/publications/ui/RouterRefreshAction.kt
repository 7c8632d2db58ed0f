/*
 * Pops the back stack of the owner's router fragment, if there is one.
 */
package app.publications.ui

class RouterRefreshAction(private val owner: PublicationsListFragment) : Function0<Unit> {
    override fun invoke() {
        owner.routerFragment?.popBackStack2()
    }
}
