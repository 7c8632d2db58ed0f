package app.bundles

import app.core.Resource

/**
 * True for any resource that is not in the Loading state.
 */
object NonLoadingPredicate : (Resource<*>) -> Boolean {
    override fun invoke(resource: Resource<*>): Boolean =
        resource !is Resource.Loading<*>
}
