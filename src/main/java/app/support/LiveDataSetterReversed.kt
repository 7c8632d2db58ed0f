/*
 * Sets target to combine(other's current value, incoming value), with the incoming value as the
 * second argument; setValue must run on the main thread.
 */
package app.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class LiveDataSetterReversed<T>(
    private val target: MutableLiveData<T?>,
    private val combine: (T?, T?) -> T?,
    private val other: LiveData<T?>
) : (T?) -> Unit {
    override fun invoke(p1: T?) {
        target.setValue(combine(other.getValue(), p1))
    }
}
