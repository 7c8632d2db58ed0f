/*
 * Singleton function object that fits any API expecting a FragmentTransaction callback, with one
 * shared instance.
 */
package app.more

import androidx.fragment.app.FragmentTransaction

object BackstackSetter : (FragmentTransaction) -> Unit {

    // Leaves the receiver unchanged.
    override fun invoke(transaction: FragmentTransaction) {
    }
}
