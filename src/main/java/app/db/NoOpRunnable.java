/*
 * Rx Action that does nothing, for call sites that need a completion callback.
 */
package app.db;

import io.reactivex.functions.Action;

public final class NoOpRunnable implements Action {

    @Override
    public final void run() {
    }
}
