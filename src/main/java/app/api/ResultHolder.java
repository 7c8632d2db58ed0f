/*
 * Mutable result of a service-info request: a boolean flag and a message, false and null until
 * something fills them.
 */
package app.api;

public final class ResultHolder {
    public boolean flag;
    public String message;
}
