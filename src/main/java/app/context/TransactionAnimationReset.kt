package app.context

import androidx.fragment.app.FragmentTransaction
import app.files.setScaleOrSlideAnimations

/**
 * Restores the scale-or-slide transitions on a fragment transaction (its one [instance] is the
 * callback the navigation router hands to the router fragment).
 */
internal object TransactionAnimationReset {
    @JvmField
    val instance: (FragmentTransaction) -> Unit = { transaction -> transaction.setScaleOrSlideAnimations() }
}
