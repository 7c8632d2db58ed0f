/*
 * Removes its library item when called, for use with Single.fromCallable.
 */
package app.books5

import library.MyLibraryItem
import java.util.concurrent.Callable

class ItemLoadCallable(val item: MyLibraryItem) : Callable<Unit> {
    override fun call() {
        item.removeItem()
    }
}
