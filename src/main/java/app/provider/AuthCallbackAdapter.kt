package app.provider

import app.handlers.AuthorizationManager2
import bo.app.t1_2
import com.evsanor.pressreader.android.core.Service
import cu.Predicate2
import cu.RxBiConsumer
import eb.AuthResult
import eb.AuthResultCallback

/**
 * One adapter serves several callback interfaces; each method casts owner to the type it needs, so
 * a mismatched owner throws ClassCastException.
 */
class AuthCallbackAdapter(val owner:Any): AuthorizationManager2.ResultListener, RxBiConsumer, AuthResultCallback, Predicate2  {
    override fun onResult(service: Service, isSuccess: Boolean) {
        (owner as AuthFragment).onSuccess(service, isSuccess)
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?, u: Any?) {
        (owner as Function2<Any?, Any?, Any?>).invoke(t, u)
    }

    override fun onAuthResult(result: AuthResult) {
        t1_2.b(owner as t1_2, result)
    }

    @Suppress("UNCHECKED_CAST")
    override fun test(t: Any?): Boolean {
        return (owner as Function1<Any?, Boolean>).invoke(t)
    }
}
