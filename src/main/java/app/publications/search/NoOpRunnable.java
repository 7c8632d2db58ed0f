/*
 * Runnable whose run does nothing, for callers that require some action.
 */
package app.publications.search;

public final class NoOpRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
