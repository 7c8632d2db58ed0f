package app.core

import cu.a_2
import java.util.concurrent.CountDownLatch

/**
 * Counting down the latch releases any thread waiting on it.
 */
class ProfileLoadedSignal(private val latch: CountDownLatch) : a_2 {
    override fun run() {
        latch.countDown()
    }
}
