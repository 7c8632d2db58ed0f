/*
 * Payment action state carrying an optional error value of any type.
 */
package app.core

data class Error<T>(
        val error: T?,
) : PaymentActionState()
