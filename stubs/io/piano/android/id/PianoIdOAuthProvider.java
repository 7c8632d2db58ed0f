// Stand-in for the Piano ID SDK's sign-in provider type (see PianoId).
package io.piano.android.id;

public interface PianoIdOAuthProvider {
}
