/*
 * A function object that gives any fragment transaction it is handed fade animations.
 */
package app.flow.listeners

import androidx.fragment.app.FragmentTransaction
import app.files.setFadeAnimations

class FragmentTransactionInitializer : (FragmentTransaction) -> Unit {
    override fun invoke(p1: FragmentTransaction) {
        p1.setFadeAnimations()
    }
}
