package app.article3;

import io.reactivex.functions.Action;
/**
 * Action whose run method does nothing.
 */
public final class DialogRunnable implements Action {
    @Override
    public final void run() {
    }
}
