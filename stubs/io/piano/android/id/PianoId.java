// Stand-in for the Piano ID SDK (sign-in with Piano accounts; not served on Maven Central): the
// app sets it up at start with its application id and secret and registers the sign-in providers
// it offers. The sign-in service itself can't be reached here, so this only keeps that set-up.
package io.piano.android.id;

public final class PianoId {
    private static PianoIdClient client;

    private PianoId() {
    }

    /** Sets Piano ID up for the application id and secret; a later call replaces the earlier one. */
    public static PianoIdClient init(String aid, String secret) {
        client = new PianoIdClient(aid, secret);
        return client;
    }
}
