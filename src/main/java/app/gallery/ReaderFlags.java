/*
 * Holds one process-wide atomic flag, false until code sets it and readable across threads.
 */
package app.gallery;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ReaderFlags {
    public static final AtomicBoolean firstLoadDone = new AtomicBoolean(false);
}
