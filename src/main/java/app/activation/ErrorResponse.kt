/*
 * DqResult variant holding an exception, printed as Error(exception=...).
 */
package app.activation

internal data class ErrorResponse(val exception: Exception) : DqResult() {

    override fun toString(): String = "Error(exception=$exception)"
}
