package com.evsanor.pressreader.android.core.net.exception;

/** The server answered a request with an error code (and its message). */
public class ResponseException extends Exception {
    public final int code;

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
    }
}
