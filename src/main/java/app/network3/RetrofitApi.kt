package app.network3

import az.z_2
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Collections
import k00.d0_2
import k00.h0_2
import k00.i0_2

abstract class RetrofitApi {

    lateinit var client: z_2
    lateinit var retrofit: i0_2

    /**
     * Throws IllegalArgumentException for a non-interface or for any generic interface in the
     * hierarchy.
     */
    fun <T> createService(clazz: Class<T>): T {
        val retrofit = this.retrofit
        if (!clazz.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        // Generic service interfaces are rejected, including inherited ones
        val check = ArrayDeque<Class<*>>(1)
        check.add(clazz)
        while (!check.isEmpty()) {
            // Breadth-first walk over the interface and all its superinterfaces.
            val candidate = check.removeFirst()
            if (candidate.typeParameters.isNotEmpty()) {
                val message = StringBuilder("Type parameters are unsupported on ")
                message.append(candidate.name)
                if (candidate != clazz) {
                    message.append(" which is an interface of ")
                    message.append(clazz.name)
                }
                throw IllegalArgumentException(message.toString())
            }
            // An interface reached by two paths is queued twice; that only repeats the check.
            Collections.addAll(check, *candidate.interfaces)
        }
        // Eager validation loads every non-default, non-static method up front
        if (retrofit.g) {
            val platform = d0_2.c
            for (method in clazz.declaredMethods) {
                // Default methods are skipped only when platform.a is set.
                if ((!platform.a || !method.isDefault) && !Modifier.isStatic(method.modifiers)) {
                    retrofit.b(method)
                }
            }
        }
        // Calls on the proxy are dispatched by h0_2 against this retrofit instance.
        return Proxy.newProxyInstance(clazz.classLoader, arrayOf<Class<*>>(clazz), h0_2(retrofit, clazz)) as T
    }
}
