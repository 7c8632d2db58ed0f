package app.registration

/**
 * The account to sign in to once registration is done: its client number (value) and service
 * name (confirmValue). Left unset, the sign-in goes to the default service.
 */
class PendingParams {
    var value: String? = null
    var confirmValue: String? = null
}
