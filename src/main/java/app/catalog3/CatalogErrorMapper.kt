/*
 * Records a failure as an error in the owner's featured state, using an empty message when the
 * throwable has none.
 */
package app.catalog3

import app.core.Resource

class CatalogErrorMapper(private val owner: DefaultBooksRepository) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        owner.featuredState = Resource.toError(owner.featuredState, e.message ?: "", false)
    }
}
