/*
 * Ignores the error itself and reports false to the network-status callback.
 */
package app.search2

import app.publications.hub.NetworkStatusLambda

class ErrorFalseCallback(val callback: NetworkStatusLambda) : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        callback.invoke(false)

    }
}
