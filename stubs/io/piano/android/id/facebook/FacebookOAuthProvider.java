// Stand-in for the Piano ID SDK's Facebook sign-in provider (see io.piano.android.id.PianoId).
package io.piano.android.id.facebook;

import io.piano.android.id.PianoIdOAuthProvider;

public final class FacebookOAuthProvider implements PianoIdOAuthProvider {
}
