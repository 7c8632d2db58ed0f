/*
 * Gives each thread its own java.util.Random, created on that thread's first getRandom call, so
 * the holder never hands one instance to two threads.
 */
package app.random

import java.util.Random

internal class PerThreadRandom : RandomSource() {
    class RandomThreadLocal : ThreadLocal<Random>() {
        override fun initialValue(): Random {
            return Random()
        }
    }

    val randomHolder: RandomThreadLocal = RandomThreadLocal()

    override fun getRandom(): Random = randomHolder.get()
}
