/*
 * Provides an RxJava Action whose run does nothing.
 */
package app.gallery;

import io.reactivex.functions.Action;

public final class NoOpRunnable implements Action {
    @Override
    public final void run() {
    }
}
