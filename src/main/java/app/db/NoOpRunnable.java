package app.db;

import app.functions.Action;

/**
 * Action that does nothing.
 */
public final class NoOpRunnable implements Action {

    @Override
    public final void run() {
    }
}
