/*
 * Casts its argument to a list and emits that list's elements one by one as a Flowable.
 */
package app.catalog3

import io.reactivex.Flowable

object ActiveBooksFlattener : (Any?) -> Any {
    override fun invoke(activeBooksProducts: Any?): Any {
        val list = activeBooksProducts as List<*>
        return Flowable.fromIterable(list)
    }
}
