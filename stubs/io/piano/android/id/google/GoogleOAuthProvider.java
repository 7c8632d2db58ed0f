// Stand-in for the Piano ID SDK's Google sign-in provider (see io.piano.android.id.PianoId).
package io.piano.android.id.google;

import io.piano.android.id.PianoIdOAuthProvider;

public final class GoogleOAuthProvider implements PianoIdOAuthProvider {
}
