/*
 * Adapts one owner object to three callback types: an authorization result listener, an RxJava
 * BiConsumer and an RxJava Predicate. Each callback casts owner to the type it needs and forwards
 * its arguments. A callback therefore throws ClassCastException unless owner is of that type.
 */
package app.provider

import app.handlers.AuthorizationManager2
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Predicate

class AuthCallbackAdapter(val owner:Any): AuthorizationManager2.ResultListener, BiConsumer<Any?, Any?>, Predicate<Any>  {
    override fun onResult(service: Service, isSuccess: Boolean) {
        (owner as AuthFragment).onSuccess(service, isSuccess)
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?, u: Any?) {
        (owner as Function2<Any?, Any?, Any?>).invoke(t, u)
    }

    @Suppress("UNCHECKED_CAST")
    override fun test(t: Any): Boolean {
        return (owner as Function1<Any?, Boolean>).invoke(t)
    }
}
