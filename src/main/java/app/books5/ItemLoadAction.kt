/*
 * Removes its library item when applied, ignoring the Unit value it receives.
 */
package app.books5

import library.MyLibraryItem

class ItemLoadAction(val item: MyLibraryItem) : (Unit) -> Unit {
    override fun invoke(result: Unit) {
        item.removeItem()
    }
}
