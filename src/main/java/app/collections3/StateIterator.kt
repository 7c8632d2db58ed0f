/*
 * Runs an iterator from a subclass's computeNext, which must store nextValue and set state 1, or
 * set state 2 when the sequence is finished. The states are 0 for unknown, 1 for value ready, 2
 * for finished and 3 for computing. hasNext keeps a computed value so that next returns it without
 * computing again.
 */
package app.collections3

internal abstract class StateIterator<T> : Iterator<T> {

    abstract fun computeNext(): Unit

    var state = 0
    var nextValue: T? = null

    override fun hasNext(): Boolean {
        when (state) {
            2 -> return false
            1 -> return true
            0 -> {
                // If computeNext leaves the state at 3, later hasNext calls throw.
                state = 3
                computeNext()
                return (state == 1)
            }
            else -> throw IllegalArgumentException("hasNext called when the iterator is in the FAILED state.")
        }
    }

    override fun next(): T {
        when (state) {
            1 -> {
                state = 0
                return nextValue as T
            }
            2 -> throw NoSuchElementException()
            else -> {
                state = 3
                computeNext()
                if (state == 1) {
                    state = 0
                    return nextValue as T
                } else {
                    throw NoSuchElementException()
                }
            }
        }
    }

}
