/*
 * Clears MyLibrary.syncing when run, which marks the sync as finished.
 */
package library;

import io.reactivex.functions.Action;

public final class ResetFlagTask implements Action {

    @Override
    public final void run() {
        MyLibrary.syncing = false;
    }

}
