package com.evsanor.pressreader.android.core.auth;

/**
 * An authorization that failed for a reason the user is told about; the message is shown.
 */
public class AuthorizationException extends Exception {

    public AuthorizationException(String message) {
        super(message);
    }

    public AuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
