/*
 * A single-method callback that takes no arguments and returns nothing.
 */
package app.callback;

public interface Callback<S> {
    void call();
}
