/*
 * RxJava Action that signals completion by calling the callback with true.
 */
package app.search2

import io.reactivex.functions.Action

class CompletionRunnable(private val completion: (Boolean) -> Unit) : Action {
    override fun run() {
        completion(true)
    }
}
