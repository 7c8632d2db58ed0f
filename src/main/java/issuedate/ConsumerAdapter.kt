package issuedate

import cu.e_2

class ConsumerAdapter<T: Any>(
    private val kind: Int,
    private val callback: ((T) -> Unit)
) : e_2<T> {
    /**
     * Every kind goes to the callback; kind does not change the behaviour.
     */
    override fun accept(value: T) = when (kind) {
        else -> callback(value)
    }
}
