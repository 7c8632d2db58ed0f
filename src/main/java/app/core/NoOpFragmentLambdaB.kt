/*
 * Accepts a FragmentTransaction and leaves it unchanged; a no-op callback.
 */
package app.core

import androidx.fragment.app.FragmentTransaction

object NoOpFragmentLambdaB : Function1<FragmentTransaction, Unit> {
    override fun invoke(receiver: FragmentTransaction) {}
}
