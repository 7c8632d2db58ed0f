/*
 * Posts a failure as an Error suggestion state, turning a missing message into an empty one.
 */
package app.search2

import app.core.Resource

class ErrorMessagePoster(val owner: SearchViewModel2) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        owner.suggestions.setValue(
            Resource.Error(error.message ?: "", false)
        )
    }
}
