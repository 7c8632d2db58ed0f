package app.catalog3

import java.util.concurrent.Callable

/**
 * Reads the pages held by the local books data source when called.
 */
class ServiceCallable(
    private val repository: DefaultBooksRepository
) : Callable<Any?> {
    override fun call(): Any? {
        return repository.booksLocalDataSource.getPages()
    }
}
