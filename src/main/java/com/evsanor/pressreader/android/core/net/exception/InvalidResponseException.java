package com.evsanor.pressreader.android.core.net.exception;

/** The server's answer could not be read. */
public class InvalidResponseException extends Exception {
    public InvalidResponseException() {
        super("Invalid response");
    }
}
