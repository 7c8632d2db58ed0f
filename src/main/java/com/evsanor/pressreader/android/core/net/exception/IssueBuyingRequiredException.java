package com.evsanor.pressreader.android.core.net.exception;

/** The issue asked for has to be bought before it can be read. */
public class IssueBuyingRequiredException extends Exception {
    public IssueBuyingRequiredException() {
        super("Issue buying required");
    }
}
