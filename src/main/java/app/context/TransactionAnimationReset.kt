package app.context

import androidx.fragment.app.FragmentTransaction
import app.files.setScaleOrSlideAnimations

/**
 * Restores the scale-or-slide transitions on a fragment transaction.
 */
internal val TransactionAnimationReset: (FragmentTransaction) -> Unit = { transaction -> transaction.setScaleOrSlideAnimations() }
