/*
 * Carries the data of a successful payment action as a PaymentActionState. Equality and hash
 * depend on data alone, and null data hashes to 0.
 */
package app.core

class SuccessResult<T>(val data: T) : PaymentActionState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult<*>) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Success(data=$data)"
    }
}
