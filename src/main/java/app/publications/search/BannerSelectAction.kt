/*
 * Function object that opens the selected book through the hub adapter's listener, if one is set.
 */
package app.publications.search

import app.books2.Book

class BannerSelectAction(
    private val hub: HubItemAdapter,
) : (Book) -> Unit {
    override fun invoke(book: Book) {
        hub.listener?.openBook(book)
    }
}
