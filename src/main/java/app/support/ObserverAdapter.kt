/*
 * Wraps a Kotlin function as a LiveData Observer and exposes it as the function delegate, so two
 * adapters around the same function compare equal.
 */
package app.support

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter<T>(
    private val function: (T?) -> Unit
) : Observer<T?>, FunctionAdapter {

    override fun onChanged(p1: T?) { function(p1) }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*>
                && other is FunctionAdapter
                && function == other.getFunctionDelegate()

    /**
     * Kept consistent with equals, which compares only the wrapped function.
     */
    override fun hashCode(): Int = function.hashCode()
}
