package com.evsanor.pressreader.android.core.net.exception;

/** The server answered a request with an error code (and its message). */
public class ResponseException extends Exception {
    public final int code;
    /** The server's message (the exception's message) under the name the order tasks read. */
    public final String errorMessage;

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
        this.errorMessage = message;
    }
}
