/*
 * Fragment transaction callback that applies the fade animations from setFadeAnimations.
 */
package app.context

import androidx.fragment.app.FragmentTransaction
import app.files.setFadeAnimations

internal val TransactionAnimationClear: (FragmentTransaction) -> Unit = { transaction -> transaction.setFadeAnimations() }
