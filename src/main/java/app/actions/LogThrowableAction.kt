/*
 * Sends every throwable it receives to the current app context's push service error handler.
 */
package app.actions

import app.di.AppContext

object LogThrowableAction : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        AppContext.current().pushService.onError(throwable)
    }
}
