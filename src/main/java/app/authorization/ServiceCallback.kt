/*
 * Acts as a sign-in result listener for the authorization screen, or as a predicate that delegates
 * to a function.
 */
package app.authorization

import com.evsanor.pressreader.android.core.Service
import app.handlers.AuthorizationManager2

class ServiceCallback(private val target: Any) : AuthorizationManager2.ResultListener, io.reactivex.functions.Predicate<Any> {
    override fun onResult(service: Service?, success: Boolean) = (target as AuthorizationFragment).run {
        // On success, the email sign-in is reported to analytics; either way, the screen finishes
        // with result -1.
        also { if (success) viewModel.analyticsService.onServiceInvoked(service!!, "email") }.finishWithResult(-1, false)
    }

    override fun test(o: Any) = (target as Function1<Any, Boolean>).invoke(o)
}
