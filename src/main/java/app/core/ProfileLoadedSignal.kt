/*
 * Rx Action that counts the latch down once per run, releasing waiters when it reaches zero.
 */
package app.core

import io.reactivex.functions.Action

import java.util.concurrent.CountDownLatch

class ProfileLoadedSignal(private val latch: CountDownLatch) : Action {
    override fun run() {
        latch.countDown()
    }
}
