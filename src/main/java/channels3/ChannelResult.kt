/*
 * Wraps a channel operation outcome in an inline value class whose one field holds either an
 * element or a FailedResult or ClosedResult marker.
 */
package channels3

import kotlin.jvm.JvmInline

@Suppress("UNCHECKED_CAST")
@JvmInline
internal value class ChannelResult<out T>(val value: Any?) {
    /**
     * A FailedResult that is not a ClosedResult falls to the else branch, so FAILED prints as
     * Value(Failed).
     */
    override fun toString(): String = when (value) {
        is ClosedResult -> value.toString()
        else -> "Value($value)"
    }

    open class FailedResult {
        override fun toString(): String = "Failed"
    }

    class ClosedResult(val cause: Throwable?) : FailedResult() {
        /**
         * Two closed results are equal when their causes are equal, including both null; hashCode
         * agrees by hashing the cause or using 0.
         */
        override fun equals(other: Any?): Boolean =
            other is ClosedResult && cause == other.cause

        override fun hashCode(): Int = cause?.hashCode() ?: 0

        override fun toString(): String = "Closed($cause)"
    }

    companion object {
        val FAILED = FailedResult()
    }
}
