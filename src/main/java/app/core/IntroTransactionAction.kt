package app.core

import androidx.fragment.app.FragmentTransaction
import app.files.setFadeAnimations

/** Transaction callback of the onboarding intro: it fades in over the start screen. */
object IntroTransactionAction : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setFadeAnimations()
    }
}
