/*
 * Holds a relay weakly, and child turns path segments into a RelayPath: child("a", "b") gives the
 * path [a, b].
 */
package app.relay

import java.lang.ref.WeakReference

class RelayRef(private val relayRef: WeakReference<Relay>, private val name: String?) {
  fun child(vararg path: String): RelayPath {
    return RelayPath(relayRef, name, path.asList())
  }
}
