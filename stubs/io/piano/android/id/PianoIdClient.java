// Stand-in for the Piano ID SDK's client (see PianoId): it holds the application id, the secret and
// the sign-in providers registered with it.
package io.piano.android.id;

import java.util.ArrayList;
import java.util.List;

public final class PianoIdClient {
    final String aid;
    final String secret;
    final List<PianoIdOAuthProvider> providers = new ArrayList<>();

    PianoIdClient(String aid, String secret) {
        this.aid = aid;
        this.secret = secret;
    }

    /** Registers a sign-in provider (Google, Facebook...) and returns this client for chaining. */
    public PianoIdClient with(PianoIdOAuthProvider provider) {
        providers.add(provider);
        return this;
    }
}
