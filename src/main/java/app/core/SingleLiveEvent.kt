package app.core

import androidx.lifecycle.a0_2
import androidx.lifecycle.s_2
import androidx.lifecycle.y_2
import collection.CompactSet

/**
 * Delivers each posted value once to every observer registered at post time; later re-deliveries
 * such as on lifecycle restart are dropped.
 */
class SingleLiveEvent<T> : y_2<T>() {
    val observers = CompactSet<ObserverWrapper<in T>>(0)

    override fun e(owner: s_2, observer: a0_2<in T>) {
        // The wrapper, not the caller's observer, is what the superclass holds, so removal must
        // map back to it.
        val wrappedObserver = ObserverWrapper(observer)
        observers.add(wrappedObserver)
        super.e(owner, wrappedObserver)
    }

    override fun i(observer: a0_2<in T>) {
        // A wrapper passed directly is removed as is; otherwise the loop finds the wrapper around
        // the given observer.
        if (observers.remove(observer)) {
            super.i(observer)
            return
        }

        val iterator = observers.ValueIterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next() as ObserverWrapper<T>
            if (wrapper.observer == observer) {
                iterator.remove()
                super.i(wrapper)
                break
            }
        }
    }

    override fun k(t: T) {
        // Every wrapper is armed before posting, so each one lets exactly the next dispatch
        // through.
        for (wrapper in observers) {
            wrapper.pending = true
        }
        super.k(t)
    }

    class ObserverWrapper<T>(val observer: a0_2<in T>) : a0_2<T> {
        var pending = false

        override fun c(t: T) {
            // Clearing the flag before forwarding drops a second dispatch of the same value.
            if (pending) {
                pending = false
                observer.c(t)
            }
        }
    }
}
