/*
 * Transaction configurer that applies setSlideDownAnimations; NavigationRouter passes it when
 * replacing with CollectionsBaseFragment.
 */
package app.navigation

import androidx.fragment.app.FragmentTransaction
import app.files.setSlideDownAnimations

object CollectionFragmentConfigurer : (FragmentTransaction) -> Unit {
    override fun invoke(p1: FragmentTransaction) {
        p1.setSlideDownAnimations()
    }
}
