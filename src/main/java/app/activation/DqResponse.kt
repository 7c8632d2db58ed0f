/*
 * Wraps one DqResult, such as a success or an error response.
 */
package app.activation

internal data class DqResponse(val response: DqResult)
