/*
 * Replaces the owner's history items with an error resource holding the error's message, or an
 * empty message when there is none.
 */
package app.search2

import app.core.Resource

class PublicationsErrorHandler(
    private val owner: SearchViewModel2
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val current = owner.historyItems
        owner.historyItems = Resource.toError(current, error.message.orEmpty(), false)
    }
}
