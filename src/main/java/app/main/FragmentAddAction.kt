/*
 * Applies the shared fade animations to each fragment transaction it receives; OpenArticleAction
 * passes it as a transaction callback.
 */
package app.main

import androidx.fragment.app.FragmentTransaction
import app.files.setFadeAnimations

object FragmentAddAction : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setFadeAnimations()
    }
}
