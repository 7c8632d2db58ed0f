package app.core

import androidx.fragment.app.FragmentTransaction
import app.files.setScaleOrSlideAnimations

/** Transaction callback of the free-trial offer: it comes in as the other offer screens do. */
object FreeTrialTransactionAction : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setScaleOrSlideAnimations()
    }
}
