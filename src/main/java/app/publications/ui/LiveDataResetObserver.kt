/*
 * Only on a null emission, copies the owner's needsLocationPermission flag into the view model's
 * showAdBanners value; true or false emissions are ignored.
 */
package app.publications.ui

import kotlin.jvm.internal.Lambda

class LiveDataResetObserver(val owner: PublicationsHomeFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        if ((p1 as Boolean?) == null) {
            owner.viewModel.showAdBanners.value = owner.needsLocationPermission
        }
    }

}
