package app.more

import androidx.fragment.app.o0_2

/**
 * A no-op transaction callback, shared as a single instance.
 */
object BackstackSetter : (o0_2) -> Unit {

    // Leaves the receiver unchanged.
    override fun invoke(transaction: o0_2) {
    }
}
