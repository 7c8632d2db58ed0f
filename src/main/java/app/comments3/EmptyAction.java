/*
 * RxJava Action whose run does nothing when invoked.
 */
package app.comments3;

import io.reactivex.functions.Action;

public final class EmptyAction implements Action {
    @Override
    public final void run() {
    }
}
