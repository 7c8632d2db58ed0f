/*
 * Logs a throwable under the DownloadService tag when kind is 0; the no-argument constructor
 * chooses kind 0.
 */
package app.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import io.reactivex.functions.Consumer;
import logging.Logger2;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public final class ThrowableLogger implements Consumer {

    public final int kind;

    public ThrowableLogger(int kind) {
        this.kind = kind;
    }

    /** The DownloadService's logger: kind 0. */
    public ThrowableLogger() {
        this(0);
    }

    @Override
    public final void accept(Object thrower) {
        // Any kind other than 0 ignores the value; for kind 0, a value that is not a Throwable
        // throws ClassCastException.
        switch (kind) {
            case 0:
            {
                Throwable throwable = (Throwable) thrower;
                Logger2.tree.tag("DownloadService");
                Logger2.tree.error(throwable);
                break;
            }
            default:
                break;
        }

    }
}
