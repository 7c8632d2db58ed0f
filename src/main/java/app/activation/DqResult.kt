package app.activation

/**
 * The outcome of a request to the account server: [SuccessResponse] with the parsed reply, or
 * [ErrorResponse] with the failure.
 */
internal sealed class DqResult
