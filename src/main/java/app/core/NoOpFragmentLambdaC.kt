package app.core

import androidx.fragment.app.o0_2

/**
 * A function that accepts its argument and does nothing.
 */
object NoOpFragmentLambdaC : Function1<o0_2, Unit> {
    override fun invoke(receiver: o0_2) {}
}
