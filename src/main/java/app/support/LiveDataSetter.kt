package app.support

import androidx.lifecycle.x_2
import androidx.lifecycle.y_2

class LiveDataSetter<T>(
    private val target: y_2<T?>,
    private val combine: (T?, T?) -> T?,
    private val other: x_2<T?>
) : (T?) -> Unit {
    override fun invoke(p1: T?) {
        // The new value goes first, the other source's current value second.
        target.k(combine(p1, other.d()))
    }
}
