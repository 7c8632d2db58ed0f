/*
 * Transaction configurer that applies setSlideDownAnimations; NavigationRouter passes it when
 * replacing with ArticleFragment.
 */
package app.navigation

import androidx.fragment.app.FragmentTransaction
import app.files.setSlideDownAnimations

object ArticleTranslationConfigurer : (FragmentTransaction) -> Unit {
    override fun invoke(p1: FragmentTransaction) {
        p1.setSlideDownAnimations()
    }
}
