package app.api;

/**
 * run does nothing beyond a static read of HostResolver.
 */
public final class NoopTask implements cu.a_2 {

    @Override
    public final void run() {
        // static read of HostResolver; the value is unused
        byte[] key = HostResolver.aesKey;

    }
}
