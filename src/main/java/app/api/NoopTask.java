package app.api;

import io.reactivex.functions.Action;

/**
 * run does nothing beyond a static read of HostResolver.
 */
public final class NoopTask implements Action {

    @Override
    public final void run() {
        // static read of HostResolver; the value is unused
        byte[] key = HostResolver.aesKey;

    }
}
