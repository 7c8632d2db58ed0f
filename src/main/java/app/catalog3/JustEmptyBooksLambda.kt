package app.catalog3

import io.reactivex.Single

/**
 * Always emits an empty list. The Boolean argument is cast but not otherwise used.
 */
class JustEmptyBooksLambda(
    private val repository: DefaultBooksRepository
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        val isUpdate = it as Boolean
        return Single.just(emptyList<Nothing>())
    }
}
