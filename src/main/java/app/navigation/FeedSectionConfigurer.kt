/*
 * Transaction configurer that applies setScaleOrSlideAnimations; NavigationRouter passes it when
 * openFlowSection shows SectionHeaderFragment.
 */
package app.navigation

import androidx.fragment.app.FragmentTransaction
import app.files.setScaleOrSlideAnimations

object FeedSectionConfigurer : (FragmentTransaction) -> Unit {
    override fun invoke(p1: FragmentTransaction) {
        p1.setScaleOrSlideAnimations()
    }
}
