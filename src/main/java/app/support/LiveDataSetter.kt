/*
 * Sets target to combine(incoming value, other's current value); setValue must run on the main
 * thread.
 */
package app.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class LiveDataSetter<T>(
    private val target: MutableLiveData<T?>,
    private val combine: (T?, T?) -> T?,
    private val other: LiveData<T?>
) : (T?) -> Unit {
    override fun invoke(p1: T?) {
        target.setValue(combine(p1, other.getValue()))
    }
}
