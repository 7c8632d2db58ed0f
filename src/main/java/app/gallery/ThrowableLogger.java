/*
 * Logs each Throwable it receives at error level through Timber.
 */
package app.gallery;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ThrowableLogger implements Consumer {
    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Timber.e(th);
    }
}
