package app.relay

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

/** A weak reference to a proxy that remembers the proxy's key, so its endpoint can be released once it is collected. */
class KeyedReference<T : Any>(referent: T, queue: ReferenceQueue<in T>, val key: String) : WeakReference<T>(referent, queue)
