/*
 * Callback interface that receives a Throwable reported as an error.
 */
package app.crashlog;

public interface ErrorCallback {
    void onError(Throwable e);
}
