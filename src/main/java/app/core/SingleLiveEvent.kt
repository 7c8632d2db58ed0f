/*
 * LiveData that delivers each set value at most once per observer. Every observer is wrapped, and
 * setValue marks all wrappers pending. A wrapper forwards a change only while pending, then clears
 * the flag, so a repeat delivery of the same value is dropped. New wrappers start out not pending,
 * so observers added after a value was set do not receive it.
 */
package app.core

import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SingleLiveEvent<T> : MutableLiveData<T>() {
    val observers = ArraySet<ObserverWrapper<in T>>(0)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrappedObserver = ObserverWrapper(observer)
        observers.add(wrappedObserver)
        super.observe(owner, wrappedObserver)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // If the argument is itself a stored wrapper it is removed directly; otherwise the wrapper
        // holding the given observer is found and removed.
        if (observers.remove(observer)) {
            super.removeObserver(observer)
            return
        }

        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next() as ObserverWrapper<T>
            if (wrapper.observer == observer) {
                iterator.remove()
                super.removeObserver(wrapper)
                break
            }
        }
    }

    override fun setValue(t: T) {
        for (wrapper in observers) {
            wrapper.pending = true
        }
        super.setValue(t)
    }

    class ObserverWrapper<T>(val observer: Observer<in T>) : Observer<T> {
        var pending = false

        override fun onChanged(t: T) {
            if (pending) {
                pending = false
                observer.onChanged(t)
            }
        }
    }
}
