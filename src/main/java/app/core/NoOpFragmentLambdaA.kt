/*
 * A FragmentTransaction function that does nothing, for callers requiring one.
 */
package app.core

import androidx.fragment.app.FragmentTransaction

object NoOpFragmentLambdaA : Function1<FragmentTransaction, Unit> {
    override fun invoke(receiver: FragmentTransaction) {}
}
