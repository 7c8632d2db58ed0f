package app.sections

import android.media.session.ISession
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.ISessionControllerCallback
import android.media.session.ISessionManager
import android.media.session.MediaSessionManager
import android.os.Binder
import android.os.IInterface
import android.os.Process
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * The system's media session service, as far as the radio uses it (the host's part, for tests): a
 * controller's commands and transport controls reach the callback of the session it was made for,
 * and the session's events its controllers' callbacks, as the system's service passes them on.
 * Robolectric's own service is a proxy that drops them.
 * Sessions made in [block] are served so; the host's own service is back after it.
 */
object SystemMediaSessions {

    fun <T> serve(block: () -> T): T {
        val manager = RuntimeEnvironment.getApplication().getSystemService(MediaSessionManager::class.java)
        val service = MediaSessionManager::class.java.getDeclaredField("mService").apply { isAccessible = true }
        val hostService = service.get(manager)
        service.set(manager, proxy(ISessionManager::class.java) { method, args ->
            if (method.name == "createSession") session(args!![1] as ISessionCallback) else null
        })
        try {
            return block()
        } finally {
            service.set(manager, hostService)
        }
    }

    /**
     * A session: its controller hands each call to the session's callback (play → onPlay,
     * sendCommand → onCommand...), and the session's events to the controllers' callbacks.
     */
    private fun session(callback: ISessionCallback): ISession {
        // The controllers' callbacks, to which the session's events go (sendSessionEvent → onSessionEvent).
        val controllerCallbacks = mutableListOf<ISessionControllerCallback>()
        val controller = proxy(ISessionController::class.java) { method, args ->
            when (method.name) {
                "registerCallback" -> return@proxy controllerCallbacks.add(args!![1] as ISessionControllerCallback).let { null }
                "unregisterCallback" -> return@proxy controllerCallbacks.removeIf { it.asBinder() == (args!![0] as ISessionControllerCallback).asBinder() }.let { null }
            }
            val name = when (method.name) {
                "sendCommand" -> "onCommand"
                "skipToQueueItem" -> "onSkipToTrack"
                else -> "on" + method.name.replaceFirstChar { it.uppercase() }
            }
            val args = args ?: emptyArray()
            val target = ISessionCallback::class.java.methods.firstOrNull { it.name == name && it.parameterCount == args.size + 2 }
            if (target != null && args.isNotEmpty() && args[0] is String) {
                // The caller's package, then its process and user, then the call's own arguments.
                target.invoke(callback, args[0], Process.myPid(), Process.myUid(), *args.copyOfRange(1, args.size))
            }
            null
        }
        return proxy(ISession::class.java) { method, args ->
            when (method.name) {
                "getController" -> controller
                "sendEvent" -> controllerCallbacks.toList().forEach { it.onEvent(args!![0] as String, args[1] as android.os.Bundle?) }.let { null }
                else -> null
            }
        }
    }

    /** An interface of the service answered by [answer], with its binder (which hands out the same object in this process). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (Method, Array<Any?>?) -> Any?): T {
        val binder = Binder()
        val handler = object : InvocationHandler {
            override fun invoke(self: Any, method: Method, args: Array<Any?>?): Any? = when (method.name) {
                "equals" -> self === args!![0]
                "hashCode" -> System.identityHashCode(self)
                "toString" -> type.simpleName + "@" + System.identityHashCode(self)
                "asBinder" -> binder
                else -> answer(method, args) ?: defaultOf(method.returnType)
            }
        }
        val service = Proxy.newProxyInstance(type.classLoader, arrayOf(type), handler) as T
        binder.attachInterface(service as IInterface, type.name)
        return service
    }

    private fun defaultOf(type: Class<*>): Any? = when (type) {
        java.lang.Boolean.TYPE -> false
        Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        java.lang.Float.TYPE -> 0f
        else -> null
    }
}
