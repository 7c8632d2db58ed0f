/*
 * Sends calls and assignments aimed at one JavaScript path, and suspends each one until the
 * matching reply arrives. If the relay has already been collected, both operations return null and
 * send nothing.
 */
package app.relay

import io.jalbetix.androidsdk.relay.Message
import io.jalbetix.androidsdk.relay.WireValue
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

class RelayPath(private val relayRef: WeakReference<Relay>, private val name: String?, private val path: List<String>) {

  suspend fun send(vararg args: Any?): Any? {
    val relay = this.relayRef.get() ?: return null
    return suspendCoroutine { cancellableContinuation ->
      val callbackId = UUID.randomUUID().toString()
      val callback = ResolveCallback(relay, callbackId, cancellableContinuation)
      // The callback is registered before the message is posted, so a reply to this call always
      // finds its handler.
      relay.pendingCalls.add(callback)

      val newargs = args.asList().map { arg ->
        if (arg is FunctionProxy<*>) {
          // Registering the proxy by key lets JavaScript later call it back through
          // postMessageWithOptionalPort.
          relay.proxiesById.put(arg.key, arg)

          WireValue(null, WireType.HANDLER, hashMapOf("id" to arg.key), "proxy")
        } else {
          Relay.toWireValue(arg)
        }
      }

      val message = Message(
        callbackId, MessageType.APPLY, path, null, newargs

      )

      // The name becomes the second argument of the generated JavaScript call.
      relay.postMessage(message, this.name)
    }
  }

  suspend fun assign(impl: Any?): Boolean? {
    val relay = this.relayRef.get() ?: return null
    return suspendCoroutine { cancellableContinuation ->
      val callbackId = UUID.randomUUID().toString()

      // A proxy, or a plain Kotlin function wrapped in a new proxy, is registered under this path
      // and its key, so that incoming messages with that key reach it; any other value is sent
      // raw.
      val value = if (impl is FunctionProxy<*>) {
        relay.proxiesByPath.put(path, impl)
        relay.pathOwners.put(impl.key, path)

        impl
      } else if (impl is Function<*>) {
        val ref = FunctionProxy(impl)
        relay.proxiesByPath.put(path, ref)
        relay.pathOwners.put(ref.key, path)

        ref
      } else {
        impl
      }

      val callback = BooleanResolveCallback(relay, callbackId, cancellableContinuation)
      relay.pendingCalls.add(callback)

      val message = Message(
        callbackId, MessageType.SET, path, Relay.toWireValue(value)
      )

      relay.postMessage(message, this.name)
    }
  }
}
