package app.support

import androidx.lifecycle.x_2
import androidx.lifecycle.y_2

class LiveDataSetterReversed<T>(
    private val target: y_2<T?>,
    private val combine: (T?, T?) -> T?,
    private val other: x_2<T?>
) : (T?) -> Unit {
    override fun invoke(p1: T?) {
        // Argument order is swapped: the other source's current value first, the new value second.
        target.k(combine(other.d(), p1))
    }
}
